package com.telvotor.susuvidha;

import android.widget.ListView;

import org.junit.Test;

/**
 * Starts the app as a user would: the stand-in server with its seed, a GPS fix near the seed
 * locations (-Dfix=LAT,LNG overrides it) and the launcher screen, followed to the main screen,
 * which it prints with its rows. Surefire's default includes skip this class; run it with
 * mvn test -Dtest=Launcher.
 */
public class Launcher extends AppTestBase {

	@Test
	public void launch() throws Exception {
		String[] fix = System.getProperty("fix", FIX_LATITUDE + "," + FIX_LONGITUDE).split(",");
		giveFix(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]));

		MainActivity_V3 main = startApp();

		System.out.println("Screen: " + main.getClass().getSimpleName() + " \"" + main.getTitle() + "\"");
		for (String row : rows((ListView) main.findViewById(R.id.showlistlistview))) {
			System.out.println("  " + row);
		}
	}
}
