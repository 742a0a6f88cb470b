/*
 * Builds an AlertDialog around the dialog_jump_to_page layout and, on OK, writes the parsed number
 * straight into BookActivity's fields before asking it to render. It reads numPages and changes
 * currentPage and pageNumView directly, so it works only when shown by BookActivity. Cancel has no
 * listener and just closes the dialog.
 */
package com.brilania.decorza.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brilania.decorza.BookActivity;
import com.brilania.decorza.R;

/**
 * Asks for a page number from 1 to the book's page count and turns BookActivity to it. Any other
 * entry, or none, changes nothing.
 */
public class JumpToPageDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast throws ClassCastException if any other activity shows this dialog.
        final BookActivity activity = (BookActivity) getActivity();
        // The root is null because the view has no parent yet; setView attaches it to the dialog.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_jump_to_page, null);
        final EditText pageNumber = view.findViewById(R.id.page_number);

        return new AlertDialog.Builder(activity)
                .setTitle(R.string.jump_to_page)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int page;
                        try {
                            // Blank text, or anything that is not a whole int such as "4.5",
                            // throws here and leaves the page as it was.
                            page = Integer.parseInt(pageNumber.getText().toString());
                        } catch (NumberFormatException notANumber) {
                            return;
                        }
                        // With numPages 5, "4" passes and turns the page, while "0" and "9" are
                        // dropped.
                        if (page >= 1 && page <= activity.numPages) {
                            // renderPage takes no page number, so currentPage is set before it is
                            // called.
                            activity.currentPage = page;
                            activity.renderPage(false);
                            // String.format("%s", 4) gives "4", the label text the tests expect.
                            activity.pageNumView.setText(String.format("%s", page));
                        }
                    }
                })
                .create();
    }
}
