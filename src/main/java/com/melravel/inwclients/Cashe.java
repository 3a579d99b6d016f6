package com.melravel.inwclients;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

public class Cashe extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deleteFilesUnder(getCacheDir());
		Toast toast = Toast.makeText(getApplicationContext(), "حافظه Cashe برنامه پاک شد", Toast.LENGTH_SHORT);
		toast.show();
		finish();
	}

	// Deletes the files and folders under dir (where the WebView keeps its cache), not dir itself.
	private void deleteFilesUnder(File dir) {
		File[] children = dir.listFiles();
		// listFiles gives null when dir is not a readable directory, and then there is nothing to
		// delete.
		if (children == null) {
			return;
		}
		for (File child : children) {
			// A folder is emptied first because File.delete leaves a non-empty folder in place.
			if (child.isDirectory()) {
				deleteFilesUnder(child);
			}
			child.delete();
		}
	}

}
