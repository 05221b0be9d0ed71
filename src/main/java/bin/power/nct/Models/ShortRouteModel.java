/*
 * Display summary of a route: its number, destination text, a colour value and its line names.
 */
package bin.power.nct.Models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShortRouteModel {
	
	/**
	 * Placeholder values; lines stays null and colorResource stays 0.
	 */
	public ShortRouteModel() {
		routeNumber = "err";
		routeDestinations = "Error! Please report!";
	}
	
	public ShortRouteModel(String route, String destinations, int colour, String line) {
		super();
		this.routeDestinations = destinations;
		this.routeNumber = route;
		this.colorResource = colour;
		lines = new ArrayList<String>();
		this.lines.add(line);
	}
	
	/**
	 * A call with exactly one line string resolves to the String overload above, because Java
	 * prefers a non-varargs match; both produce a one-element list.
	 */
	public ShortRouteModel(String route, String destinations, int colour, String... lines) {
		super();
		this.routeDestinations = destinations;
		this.routeNumber = route;
		this.colorResource = colour;
		this.lines = new ArrayList<String>();
		Collections.addAll(this.lines, lines);		
	}
	
	/**
	 * Copies into a fresh list, so later changes to the caller's list do not show here.
	 */
	public ShortRouteModel(String route, String destinations, int colour, List<String> lines) {
		super();
		this.routeDestinations = destinations;
		this.routeNumber = route;
		this.colorResource = colour;	
		this.lines = new ArrayList<String>();
		this.lines.addAll(lines);
	}
	
	public String routeNumber;
	public String routeDestinations;			
	public int colorResource;	
	
	public List<String> lines;
}
