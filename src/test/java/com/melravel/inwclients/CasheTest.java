/*
 * Checks that starting Cashe empties the app's cache directory, including nested folders, and then
 * shows its toast and finishes; the cache directory itself must survive.
 */
package com.melravel.inwclients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CasheTest {

	@Test
	public void deletesCacheFilesAndSaysSo() throws Exception {
		File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();
		File folder = new File(cacheDir, "webviewCache");
		assertTrue(folder.mkdirs());
		File page = new File(folder, "page.html");
		assertTrue(page.createNewFile());
		// A file sits directly under the cache directory beside the folder, so both the recursive
		// branch and the top-level case must be deleted.
		assertTrue(new File(cacheDir, "top.tmp").createNewFile());

		Cashe cashe = Robolectric.setupActivity(Cashe.class);

		assertFalse(page.exists());
		assertFalse(folder.exists());
		// Because listFiles returns an empty array rather than null, the cache directory itself
		// still exists and only its contents are gone.
		assertEquals(0, cacheDir.listFiles().length);
		assertEquals("حافظه Cashe برنامه پاک شد", ShadowToast.getTextOfLatestToast());
		assertTrue(cashe.isFinishing());
	}

}
