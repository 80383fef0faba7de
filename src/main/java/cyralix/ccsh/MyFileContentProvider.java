/*
 * Serves one writable file through a content provider: insert deletes and recreates an empty file
 * at the URI's path and remembers it in currentFile, and openFile returns a read-write descriptor
 * to that remembered file. Because openFile ignores which URI it is given, insert must run first,
 * and every later open reaches the most recently inserted file. getType maps .jpg and .jpeg
 * suffixes to image/jpeg. onCreate publishes the base content URI in a static field. Query, update
 * and delete always throw.
 */
package cyralix.ccsh;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class MyFileContentProvider extends ContentProvider {

	private static final HashMap<String, String> mimeTypes = new HashMap<String, String>();
	static {
		mimeTypes.put(".jpg", "image/jpeg");
		mimeTypes.put(".jpeg", "image/jpeg");
	}
	
	public static Uri contentUri;
	private File currentFile;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		throw new RuntimeException("Operation not supported");
	}

	@Override
	public String getType(Uri uri)
	{
		String path = uri.toString();
		for (String extension : mimeTypes.keySet()) {
			if (path.endsWith(extension)) {
				return mimeTypes.get(extension);
			}
		}
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		// The URI's path is used directly as a file-system path, and currentFile is replaced even
		// if creation below fails.
		currentFile = new File(uri.getPath());
		System.out.println("Image MyFileContentProvider: " + currentFile.getPath());
		System.out.println(values);
		// An existing file is deleted first, so a successful insert always leaves an empty file.
		if (currentFile.exists()) {
			currentFile.delete();
		}
		try {
			currentFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return Uri.fromFile(currentFile);
	}

	@Override
	public boolean onCreate()
	{
		try {
			contentUri = Uri.parse("content://" + getContext().getPackageName() + "/");
			System.out.println("ContentProvider onCreate called for " + getContext().getPackageName());
			getContext().getContentResolver().notifyChange(contentUri, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The uri argument only supplies the exception message, and the requested mode is ignored
		// in favour of read-write.
		if (currentFile == null || !currentFile.exists()) {
			throw new FileNotFoundException(uri.getPath());
		}
		return ParcelFileDescriptor.open(currentFile, ParcelFileDescriptor.MODE_READ_WRITE);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		throw new RuntimeException("Operation not supported");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		throw new RuntimeException("Operation not supported");
	}
}
