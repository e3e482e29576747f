package com.ralvovex.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

public class Utils {

	/**
	 * Reads the whole text of a file.
	 */
	public static String readFile(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	/**
	 * The date as its milliseconds, the form LoginService parses back with Long.parseLong.
	 */
	public static String getDateString(Date date) {
		return String.valueOf(date.getTime());
	}

	public static String nonNullString(String value) {
		return value == null ? "" : value;
	}
}
