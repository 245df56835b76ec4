/*
 * Unchecked, so DAO callers need not declare it; the constructors only pass message and cause on
 * to RuntimeException.
 */
package com.dalroro.android.common.dao;

/**
 * Failure of a database operation (unchecked).
 */
public class DaoException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DaoException(String message) {
		super(message);
	}

	public DaoException(String message, Throwable cause) {
		super(message, cause);
	}

	public DaoException(Throwable cause) {
		super(cause);
	}
}
