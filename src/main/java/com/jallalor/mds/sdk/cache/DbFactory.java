/*
 * Builds database sessions from a directory, a name, a password and an open mode, and always asks
 * for the file to be created when missing. Both create overloads end in open, which returns null
 * instead of throwing when the build fails.
 */
package com.jallalor.mds.sdk.cache;

import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.LogHelper.NetworkHelper;

import java.io.File;

public class DbFactory
{
    public static DbSession create(String dbFilePath, String dbName, String password)
    {
        return create(dbFilePath, dbName, password, 1);

    }

    public static DbSession open(DbSession.Builder builder)
    {
        DbSession session = null;
        try
        {
            session = NetworkHelper.build(builder);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return session;
    }

    public static DbSession create(String filePath, String dbName, String password, int openMode)
    {
        // A null path yields null without touching the builder, so callers must check the result.
        if (filePath != null)
        {
            File storageDir = new File(filePath);
            DbSession.Builder builder = new DbSession.Builder();
            builder.setName(dbName);
            builder.setType(openMode);
            builder.setPassword(password);
            builder.setFile(storageDir);
            builder.setCreateIfMissing(true);
            return open(builder);
        }
        return null;
    }

}
