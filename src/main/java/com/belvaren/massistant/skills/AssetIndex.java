package com.belvaren.massistant.skills;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Lists asset files by directory using the prebuilt skills/file.list, one path per line, since the
 * index is read once rather than walked at runtime.
 */
public class AssetIndex {
	private static final String TAG = AssetIndex.class.getSimpleName();

	private static volatile AssetIndex instance = null;
	private PathTree fileTree;

	// Builds the index once from the list of skill asset paths
	public static final AssetIndex getInstance(Context context) {
		// Double-checked creation; the field is volatile and is set only after fileTree is
		// built.
		if (instance == null) {
			synchronized (AssetIndex.class) {
				if (instance == null) {
					AssetIndex created = new AssetIndex();

					try {
						Object reader = null;
						try {
							reader = new BufferedReader(
									new InputStreamReader(context.getAssets()
											.open("skills/file.list")));

							String path;
							created.fileTree = new PathTree();
							while ((path = ((BufferedReader) reader)
									.readLine()) != null)
								created.fileTree.addPath(path);
							instance = created;

						} finally {
							if (reader != null)
								((BufferedReader) reader).close();
						}
					} catch (IOException e) {
						// A read failure leaves no instance, so getInstance returns null and the
						// next call retries the whole load.
						instance = null;
					}
				}
			}

		}
		return instance;
	}

	public final String[] listFiles(String path) {
		// Null for a path not in the list.
		return fileTree.listChildren(path);
	}
}
