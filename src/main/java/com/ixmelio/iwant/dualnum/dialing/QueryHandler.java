/*
 * Passes the cursor from a finished asynchronous contacts query to the owning DialContactService's
 * loadContacts. The token and cookie are ignored, so every query completes the same way.
 */
package com.ixmelio.iwant.dualnum.dialing;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class QueryHandler extends AsyncQueryHandler {
    final DialContactService service;

    public QueryHandler(DialContactService service, ContentResolver cr) {
        super(cr);
        this.service = service;
    }

    @Override
    protected final void onQueryComplete(int token, Object obj, Cursor cursor) {
        this.service.loadContacts(cursor);
    }
}
