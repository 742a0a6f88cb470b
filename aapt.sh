#!/usr/bin/env bash
# Run by the Maven build before compiling. Puts the classes of the AARs that Maven copied to
# target/aars on the class path (androidx.test's on the test one), compiles the app's resources
# and those of the AARs that carry any with Debian's aapt into target/resources.apk, together
# with the assets, writes R to target/r, and tells Robolectric where the apk and manifest are.
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/r $t/classes $t/test-classes/com/android/tools
res=(-S src/main/res)
packages=
for aar in $t/aars/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    out=$t/classes
    [[ $aar == */androidx.test.* ]] && out=$t/test-classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -A src/main/assets -A $t/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "${packages#:}" -m -J $t/r -F $t/resources.apk
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_resource_apk=$PWD/$t/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPERTIES
