/*
 * Stand-in for the renamed Gson class that BookActivity calls: the unchecked exception for JSON
 * I/O errors. The real com.google.gson.JsonIOException is final, so this extends its parent.
 */
package com.google.a;

import com.google.gson.JsonParseException;

public class j extends JsonParseException {
    public j(Throwable cause) {
        super(cause);
    }
}
