package com.telvelix.main;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProcessUtil {

	/** Starts the program again with the command this one was started with, then exits. */
	public static void restart() {
		ProcessHandle.Info info = ProcessHandle.current().info();
		List<String> command = new ArrayList<>();
		command.add(info.command().orElseThrow());
		command.addAll(Arrays.asList(info.arguments().orElse(new String[0])));
		try {
			new ProcessBuilder(command).inheritIO().start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.exit(0);
	}
}
