/*
 * Closes a resource without letting a close failure hide an earlier error. With no earlier cause
 * the close error is thrown; otherwise it is added to that cause as suppressed. A null resource is
 * skipped.
 */
package app.util.io;

import java.io.Closeable;
import java.io.IOException;

import app.errors.ExceptionUtils;

public final class IoUtils
{
	private IoUtils()
	{
	}
	
	public static final void closeSuppressed(final Closeable closeable, final Throwable realCause)
		throws IOException
	{
		if (null != closeable)
		{
			if (null == realCause)
				closeable.close();
			else
			{
				try
				{
					closeable.close();
				}
				catch (final Throwable throwable)
				{
					ExceptionUtils.addSuppressed(realCause, throwable);
				}
			}
		}
	}
}
