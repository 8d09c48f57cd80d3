// Stand-in for Umeng's exchange (app recommendation) SDK, an ad service: no data.
package com.umeng.xp.controller;

public class ExchangeDataService {
}
