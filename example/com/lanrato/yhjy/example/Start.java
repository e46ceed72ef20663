package com.lanrato.yhjy.example;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The start: boots the app on Robolectric (its Android host) with the options given, then reads
 * Unity calls and user actions from standard input (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		// Robolectric loads this class again in its own class loader: the options go by a property.
		System.setProperty("start.options", String.join("\n", args));
		// Runs the run method below inside Robolectric; failures' traces go to standard error.
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Exit code 1 when the run failed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws IOException {
		String options = System.getProperty("start.options", "");
		// An empty property means no options; splitting "" would give one empty option, rejected
		// as unknown.
		Host host = Host.boot(System.out, options.isEmpty() ? new String[0] : options.split("\n"));
		host.run(new BufferedReader(new InputStreamReader(System.in)));
	}
}
