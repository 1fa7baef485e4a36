/*
 * Base class for a controllable download, plus static HTTP helpers that fetch a URL into a stream
 * or a file. Subclasses supply pausing, stopping, ids and matching, while the base lifecycle
 * methods only forward to one optional DownloadListener2. The static helpers check that
 * RequestManager marks the server available and append a token. They then go through
 * downloadWithRetry and downloadOnce, which open the connection, check the status and hand the
 * body to copyStream. A 503 reply is reported back to RequestManager.
 */
package com.belvaren.massistant.service.download;

import android.content.Context;
import android.os.Build;

import com.belvaren.massistant.api.RequestManager;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.catalog.CatalogItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class Downloader
{

	/**
	 * Changed only through setCancelled; cancel() notifies the listener without touching this
	 * flag.
	 */
	private boolean cancelled;

	/**
	 * One listener at most; while it is null every notify method does nothing.
	 */
	private DownloadListener2 listener;

	/**
	 * The base lifecycle methods only notify the listener; subclasses can override them to do the
	 * real work.
	 */
	public void start()
	{
		notifyStarted();
	}

	public void resume()
	{
		notifyResumed();
	}

	public void cancel()
	{
		notifyCancelled();
	}

	public void finish()
	{
		notifyFinished();
	}

	public abstract ResourceType getTask();

	public abstract void pause();

	/**
	 * Pauses without telling the listener.
	 */
	public abstract void pauseSilently();

	public abstract void stop();

	public abstract long getId();

	public final boolean isCancelled()
	{
		return cancelled;
	}

	public final void setCancelled(final boolean cancelled)
	{
		this.cancelled = cancelled;
	}

	public final boolean hasId(final long id)
	{
		return getId() == id;
	}

	public DownloadState2 getState()
	{
		return DownloadState2.IDLE;
	}

	public final void setListener(final DownloadListener2 listener)
	{
		this.listener = listener;
	}

	protected final void notifyStarted()
	{
		if (listener != null)
		{
			listener.onStarted();
		}
	}

	protected final void notifyPaused()
	{
		if (listener != null)
		{
			listener.onPaused();
		}
	}

	protected final void notifyResumed()
	{
		if (listener != null)
		{
			listener.onResumed();
		}
	}

	protected final void notifyCancelled()
	{
		if (listener != null)
		{
			listener.onCancelled();
		}
	}

	protected final void notifyProgress(final int progress)
	{
		if (listener != null)
		{
			listener.onProgress(progress);
		}
	}

	protected final void notifyFinished()
	{
		if (listener != null)
		{
			listener.onFinished();
		}
	}

	protected final void notifyError(final DownloadError error)
	{
		if (listener != null)
		{
			listener.onError(error);
		}
	}

	/**
	 * Copies in 10 KB chunks until end of stream. Each chunk's byte count, not a running total,
	 * goes to the listener, and a false return stops early. Only the input stream is closed here;
	 * the caller owns the output.
	 */
	private static void copyStream(InputStream in, OutputStream out, ProgressListener listener) throws IOException
	{
		byte[]	buffer		= new byte[1024 * 10];
		int 	length;
		try
		{
			try
			{
				for (;;)
				{
					length = in.read(buffer);
					if (length == -1)
					{
						break;
					}
					out.write(buffer, 0, length);
					if (listener != null)
					{
						if (!listener.onProgress(length))
						{
							break;
						}
					}
				}
			}
			catch (IOException e)
			{
				throw e;
			}
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Calls downloadOnce up to three times, retrying only on AbortException; a DownloadException
	 * propagates at once. If all three attempts abort, tryCount reaches 3 and false is returned.
	 */
	private static boolean downloadWithRetry(String url, OutputStream os, ProgressListener listener, long startFrom, RequestManager manager) throws DownloadException
	{
		boolean result	= false;
		boolean retry	= true;
		int tryCount	= 0;
		do
		{
			try
			{
				result 	= downloadOnce(url, os, listener, startFrom, manager);
				retry	= false;
			}
			catch (AbortException ignored)
			{
				tryCount++;
			}
		}
		while (retry && tryCount < 3);
		return result;
	}

	private static boolean downloadOnce(String url, OutputStream os, ProgressListener listener, long startFrom, RequestManager manager) throws AbortException, DownloadException
	{
		HttpURLConnection connection = null;

		int	httpStatus;

		try
		{
			final URL url1 = new URL(url);
			// Keep-alive is switched off only on platform versions below Gingerbread.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			{
				System.setProperty("http.keepAlive", "false");
			}
			final boolean resuming = startFrom > 0;
			connection = (HttpURLConnection) url1.openConnection();
			// Asks only for the bytes from startFrom on; for example, startFrom 5000 sends
			// "bytes=5000-".
			if (resuming)
			{
				connection.setRequestProperty("Range", "bytes=" + startFrom + "-");
			}
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.connect();
			httpStatus = connection.getResponseCode();

			// 200 carries a full body and 206 a partial one; any other status fails.
			if (httpStatus != 200 && httpStatus != 206)
			{
				final String message = "wrong response code" + httpStatus;
				// -1 means no valid HTTP response, so it becomes AbortException and
				// downloadWithRetry tries again.
				if (httpStatus == -1)
				{
					throw new AbortException();
				}

				// On 503 the Retry-After header is handed to RequestManager before the request
				// fails.
				if (httpStatus == 503)
				{
					manager.markUnavailableForSeconds(connection.getHeaderField("Retry-After"));
				}

				throw new DownloadException("Resource not found: " + url);
			}

			// A resume answered with 200 means the server ignored the Range header and would send
			// the whole file, which must not be appended after the bytes already written.
			if (resuming && httpStatus == 200)
			{
				return false;
			}

			copyStream(connection.getInputStream(), os, listener);

			return true;
		}
		catch (IOException e)
		{
			// Network and stream errors end this attempt with false rather than a retry.
			return false;
		}
		finally
		{
			// Disconnects on every exit path, including early returns and thrown exceptions.
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}

	/**
	 * Fetches the whole resource into a caller-owned stream, with no progress listener, and does
	 * not close the stream. It fails at once when the server is marked unavailable or no
	 * profileToken is stored.
	 */
	public static boolean downloadWithToken(Context context, String url, OutputStream outputStream) throws DownloadException
	{
		final RequestManager requestManager = RequestManager.getInstance(context);
		if (!requestManager.isServerAvailable())
		{
			throw new DownloadException("Server is not available");
		}
		String token = PreferenceStore.getInstance(context).getStringWithDefault("profileToken");
		if (token == null)
		{
			throw new DownloadException("null token");
		}

		url = String.format("%s?token=%s", url, token);
		return downloadWithRetry(url, outputStream, null, 0, requestManager);
	}

	/**
	 * Downloads into fileName, appending when start > 0 so that the bytes of a ranged response
	 * follow the part already on disk; start 0 truncates the file. Returns false when the transfer
	 * fails or the server ignores the range.
	 */
	public static boolean downloadResume(Context context, String url, String fileName, ProgressListener listener, long start) throws DownloadException
	{
		final RequestManager requestManager = RequestManager.getInstance(context);
		if (!requestManager.isServerAvailable())
		{
			throw new DownloadException("Server is not available");
		}

		String token = PreferenceStore.getInstance(context).getStringWithDefault("profileToken");
		if (token == null)
		{
			throw new DownloadException("null token");
		}

		url = String.format("%s?token=%s", url, token);
		boolean result = true;
		boolean append = start > 0;
		OutputStream outputStream;
		try
		{
			outputStream = new FileOutputStream(fileName, append);
		}
		catch (FileNotFoundException e)
		{
			throw new DownloadException("Unable to open file "+ fileName);
		}

		try
		{
			if (!downloadWithRetry(url, outputStream, listener, start, requestManager))
			{
				result = false;
			}
		}
		finally
		{
			// The file stream is always closed; close errors are swallowed so they can't replace
			// the result or an exception in flight.
			try
			{
				outputStream.close();
			}
			catch (IOException ignored)
			{
			}
		}
		return result;
	}

	/**
	 * Downloads into "<fileName>.part" and replaces fileName only after a successful transfer, so
	 * a failed download leaves the existing target untouched. DownloadException is rethrown as
	 * IOException.
	 */
	public static void downloadToFile(Context context, String url, String fileName, ProgressListener listener, String token) throws IOException
	{
		final RequestManager requestManager = RequestManager.getInstance(context);
		if (!requestManager.isServerAvailable())
		{
			throw new IOException("Server is not available");
		}

		url = String.format("%s?token=%s", url, token);

		String fileNamePart = String.format("%s.part", fileName);
		File file = new File(fileNamePart);
		// A leftover part file from an earlier run is deleted, so the download starts from an
		// empty file.
		if (file.exists() && !file.delete())
		{
			throw new IOException(String.format("Failed to delete file %s", fileNamePart));
		}

		FileOutputStream outputStream;
		try
		{
			outputStream = new FileOutputStream(fileNamePart, false);
		}
		catch (FileNotFoundException e)
		{
			throw new IOException(e.getMessage());
		}

		try
		{
			if (!downloadWithRetry(url, outputStream, null, 0, requestManager))
			{
				throw new IOException("unable to download " + url);
			}
		}
		catch (DownloadException e)
		{
			throw new IOException(e.getMessage());
		}
		finally
		{
			outputStream.close();
		}

		File f = new File(fileNamePart);
		if (f.exists())
		{
			File fs = new File(fileName);
			// An existing target is removed first because File.renameTo may fail when the
			// destination exists.
			if (fs.exists() && !fs.delete())
			{
				throw new IOException(String.format("Failed to delete file %s", fileName));

			}

			if (!f.renameTo(new File(fileName)))
			{
				throw new IOException(String.format("Failed to rename file from %s to %s", fileNamePart, fileName));
			}
		}
		else
		{
			throw new IOException(String.format("Failed to open file %s", fileNamePart));
		}
	}

	public abstract boolean accepts(CatalogItem item);
	public abstract TransferType resolveType(Downloader that);
}
