/*
 * Builds a database session for a directory by filling a session builder (name, version 1, folder,
 * directory) and passing it to NetworkHelper.build.
 */
package com.jallalor.mds.sdk.authordb;

import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.LogHelper.DbSession.Builder;
import com.jallalor.mds.sdk.LogHelper.NetworkHelper;

import java.io.File;

public class AuthorDbFactory {
	
	public static DbSession create(final String path, final String dbName, final String folder) {
		// A null path yields a null session, so callers must check the result.
		if (path != null) {
			File file = new File(path);
			Builder daSession = new Builder();
			daSession.setDbName(dbName);
			daSession.setVersion(1);
			daSession.setFolderName(folder);
			daSession.setDbDir(file);
			return create(daSession);
		} else {
			return null;
		}
	}
	
	public static DbSession create(Builder daSession) {
		return NetworkHelper.build(daSession);
	}
}
