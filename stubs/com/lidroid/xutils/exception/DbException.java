// Stand-in for xUtils 2's DbException (own code): the checked exception DbUtils throws when a
// database operation fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
