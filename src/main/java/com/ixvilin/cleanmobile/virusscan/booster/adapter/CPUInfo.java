/*
 * Turns two successive /proc/stat readings into CPU time percentages and counter deltas. The
 * constructor takes a first reading as the baseline. Each update reads again, subtracts the stored
 * previous values, converts the differences into percentages, and only then saves the new reading
 * as the next baseline. getInfoList formats the results of the latest update; before any update,
 * all figures are zero.
 */
package com.ixvilin.cleanmobile.virusscan.booster.adapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CPUInfo {
	/**
	 * Fields starting with p hold the previous reading; the matching unprefixed fields hold the
	 * change since that reading.
	 */
	public int idle, pidle, blocked, running, pirq, pcontextSwitch, processes;
	public float idlepct;
	public int user;
	public int pnice;
	public int puser;
	public int psys;
	public int iowait, softirq, interrupts, contextSwitch, piowait, psoftirq, pinterrupts;
	public float irqpct;
	public float softirqpct;
	public float userpct;
	public float nicepct;
	public float syspct;
	public int nice, sys, irq;
	public float iowaitpct;
	public long bootTime;
	private CPUReader reader = new CPUReader();
	private DecimalFormat nf = new DecimalFormat("0.0");
	public CPUInfo() {
		reader.printCpuUsages();
		readToPrevious();
		
	}
	private void readToPrevious() {
		puser = reader.user;
		pnice = reader.nice;
		psys = reader.sys;
		pidle = reader.idle;
		piowait = reader.iowait;
		pirq = reader.irq;
		psoftirq = reader.softirq;
		pinterrupts = reader.interrupts;
		pcontextSwitch = reader.contextSwitch;
	}
	
	private void updateDelta() {
		user = reader.user - puser;
		nice = reader.nice - pnice;
		sys = reader.sys - psys;
		idle = reader.idle - pidle;
		iowait = reader.iowait - piowait;
		irq = reader.irq - pirq;
		softirq = reader.softirq - psoftirq;
		interrupts = reader.interrupts - pinterrupts;
		contextSwitch =   (reader.contextSwitch - pcontextSwitch);
		
		
	}
	/**
	 * All seven shares use user+nice+sys+idle as the divisor: deltas of 30, 0, 20 and 50 give 30%
	 * user and 20% system. iowait, irq and softirq are not in the divisor, so the seven shares can
	 * add up to more than 100. A zero divisor is replaced by 1.
	 */
	private void updatePercentages() {
		double deno = (user + nice + sys + idle);
		float sum = (float) (1.0 / (deno == 0? 1 : deno) * 100);
		userpct = user * sum;
		nicepct = nice * sum;
		syspct = sys * sum;
		idlepct = idle * sum;
		iowaitpct = iowait * sum;
		irqpct = irq * sum;
		softirqpct = softirq * sum;
	}
	public float getIdlepct() {
		return idlepct;
	}
	public float getNicepct() {
		return nicepct;
	}
	public float getSyspct() {
		return syspct;
	}
	public float getUserpct() {
		return userpct;
	}
	public ArrayList<Info> getInfoList() {
		ArrayList<Info> list = new ArrayList<Info>();
		list.clear();
		// Shows one decimal place, so 12.34 is shown as "12.3".
		list.add(new Info("User", nf.format(userpct)));
		list.add(new Info("Nice", nf.format(nicepct)));
		list.add(new Info("System", nf.format(syspct)));
		list.add(new Info("Idle", nf.format(idlepct)));
		list.add(new Info("Iowait", nf.format(iowaitpct)));
		list.add(new Info("IRQ", nf.format(irqpct)));
		list.add(new Info("SoftIRQ", nf.format(softirqpct)));
		list.add(new Info("Context switches", String.valueOf(contextSwitch)));
		list.add(new Info("Interrupts", String.valueOf(interrupts)));
		return list;
	}
	public void update() {
		// Order matters: the deltas need the old baseline, so readToPrevious must come last.
		reader.printCpuUsages();
		updateDelta();
		updatePercentages();
		readToPrevious();
	}
}
