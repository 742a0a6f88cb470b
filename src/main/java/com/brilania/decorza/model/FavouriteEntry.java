/*
 * A plain holder that Gson fills by field name from JSON such as {"page":"2"}.
 */
package com.brilania.decorza.model;

/**
 * One saved page: the page label's text at the time it was saved.
 */
public class FavouriteEntry {
    public String page;
}
