/*
 * Keeps one lazily created session on the increment-key database: init opens it at the given path,
 * queryAll reads every stored PathDeletion row, and close releases it.
 */
package com.jallalor.mds.sdk.cache;

import com.jallalor.mds.sdk.framedata.PathDeletion;
import com.jallalor.mds.sdk.LogHelper.DbSession;

import java.util.List;

public class IncrementKeyDb {
    private static volatile IncrementKeyDb instance;
    private DbSession db;

    public static IncrementKeyDb getInstance() {
        if ( null == instance ) {
            synchronized ( IncrementKeyDb.class ) {
                if ( null == instance ) {
                    instance = new IncrementKeyDb();
                }
            }
        }
        return instance;
    }

    public void init(String dbPath) {
        db = DbFactory.create(dbPath, "increment_key.db", "", 1);
    }

    public List<PathDeletion> queryAll() {
        List<PathDeletion> data = null;
        try {
            // Before init or after close, db is null; the resulting exception is caught and null
            // is returned.
            data = db.findAll( PathDeletion.class );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return data;
    }

    public void close() {
        try {
            db.close();
            db = null;
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

}
