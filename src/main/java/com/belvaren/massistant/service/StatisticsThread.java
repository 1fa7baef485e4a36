/*
 * Thread that records one usage entry for the given text in the statistics service's store, off
 * the caller's thread.
 */
package com.belvaren.massistant.service;

final class StatisticsThread extends Thread {
  private StatisticsService owner;
  private String text;

  StatisticsThread(StatisticsService serv, String txt) {
    this.owner = serv;
    this.text  = txt;
  }

  @Override
  public final void run() {
    owner.statisticsStore.recordUsage(text);
  }
}
