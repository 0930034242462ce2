// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// one route: start, end, steps, distance (m) and duration (s).
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {
    private RouteNode starting;
    private RouteNode terminal;
    private String title;
    private List<T> steps;
    private int distance;
    private int duration;

    public RouteNode getStarting() { return starting; }
    public void setStarting(RouteNode starting) { this.starting = starting; }
    public RouteNode getTerminal() { return terminal; }
    public void setTerminal(RouteNode terminal) { this.terminal = terminal; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<T> getAllStep() { return steps; }
    public void setSteps(List<T> steps) { this.steps = steps; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
}
