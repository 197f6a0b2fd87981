/*
 * Reads /proc/stat and keeps the latest values of its main counters in public fields.
 * printCpuUsages reads every line, joins the lines with '#' and hands the text to process. process
 * splits the text back into lines and passes each one to a parser that picks fields by the line's
 * first word. Each call overwrites the fields, and a value that fails to parse is stored as 0.
 */
package com.ixvilin.cleanmobile.virusscan.booster.adapter;

import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

public class CPUReader {
	private StringBuilder sb;
	/**
	 * Hold the last values read. They stay 0 until printCpuUsages has run once, and keep their old
	 * values if a later read fails.
	 */
	public int user, nice, sys, idle, iowait, irq, softirq, processes,
			interrupts, blocked, contextSwitch, running;
	public long bootTime;

	public CPUReader() {
		sb = new StringBuilder();
		sb.setLength(0);
	}

	public void printCpuUsages() {
		sb.setLength(0);
		try {
			RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
			String load = reader.readLine();
			while (load != null) {
				sb.append(load + "#");
				load = reader.readLine();
			}
			reader.close();
			process(sb.toString());
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	private void process(String string) {
		String[] strings = string.split("#");
		for (int x = 0; x < strings.length; x++) {
			Log.d("SSS", strings[x] + " => " + x);
			updtae(strings[x]);
		}
	}

	// Lines of /proc/stat are matched by their first word, since the per-core cpuN lines move the
	// others down by the number of cores
	private void updtae(String string) {
		switch (string.split("\\s+")[0]) {
		// Only the aggregate line matches here; cpu0, cpu1 and the other per-core lines have a
		// different first word.
		case "cpu":
			if (string.startsWith("cpu")) {
				String cpuInfo[] = string.split("\\s+");
				// Tokens 1 to 7 of the aggregate line are the user, nice, system, idle, iowait,
				// irq and softirq ticks.
				user =  readInt(cpuInfo[1]);
				nice = readInt(cpuInfo[2]);
				sys =  readInt(cpuInfo[3]);
				idle =  readInt(cpuInfo[4]);
				iowait =  readInt(cpuInfo[5]);
				irq =  readInt(cpuInfo[6]);
				softirq =  readInt(cpuInfo[7]);
			}
			break;
		case "intr":
			if (string.startsWith("intr")) {
				// The first number on the intr line is the total count of all interrupts.
				String value = string.split("\\s+")[1];
				interrupts =  readInt(value);
			}
			break;
		case "ctxt":
			if (string.startsWith("ctxt")) {
				String value = string.split("\\s+")[1];
				contextSwitch =  readInt(value);
			}
			break;
		case "btime":
			if (string.startsWith("btime")) {
				String value = string.split("\\s+")[1];
				bootTime =  readLong(value);
			}
			break;
		case "processes":
			if (string.startsWith("processes")) {
				String value = string.split("\\s+")[1];
				processes =  readInt(value);
			}
			break;
		case "procs_running":
			if (string.startsWith("procs_running")) {
				String value = string.split("\\s+")[1];
				running =  readInt(value);
			}
			break;
		case "procs_blocked":
			if (string.startsWith("procs_blocked")) {
				String value = string.split("\\s+")[1];
				blocked =  readInt(value);
				Log.d("INT", "" + blocked);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * A value outside int range, such as a large tick or interrupt count, fails to parse and is
	 * stored as 0.
	 */
	private int readInt(String string) {
		try {
			return Integer.parseInt(string.trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		}
		
	}
	private long readLong(String string) {
		try {
			return Long.parseLong(string.trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		}
		
	}
}
