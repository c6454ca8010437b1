/*
 * Orders area ids by the straight distance from the current position in AppState to each area's
 * coordinates, so sorting with it puts nearer areas first. Every call reads the shared static
 * longitude, latitude and areaMap, so these must be filled before a sort begins.
 */
package com.brinedex.tools;

import com.brinedex.place.PlaceUtil;
import com.yxt.bean.AppState;
import com.yxt.bean.Area;

import java.util.Comparator;

public final class AreaDistanceComparator implements Comparator {

	@Override
	public final int compare(Object arg0, Object arg1) {
		String areaId1 = (String) arg0;
		String areaId2 = (String) arg1;
		int result = 0;
		double curlng = AppState.longitude;
	    double curlat = AppState.latitude;
	    // Both ids are looked up in the shared AppState.areaMap. An id that is not in the map
	    // yields null, and the getName call below then throws NullPointerException.
	    Area area1 = (Area) AppState.areaMap.get(areaId1);
		Area area2 = (Area) AppState.areaMap.get(areaId2);
		String keyword = AppState.keyword;
		String[] tname1 = area1.getName().split("路况监控");
		String[] tname2 = area2.getName().split("路况监控");
		if(tname1 != null && tname2 != null){
			// X is read as longitude and Y as latitude. Both are stored as strings, so a
			// non-numeric value throws NumberFormatException here.
			double lng1 = Double.parseDouble(area1.getX());
			double lat1 = Double.parseDouble(area1.getY());
			double lng2 = Double.parseDouble(area2.getX());
			double lat2 = Double.parseDouble(area2.getY());
			double distance1 = PlaceUtil.distance(lat1, lng1, curlat, curlng);
			double distance2 = PlaceUtil.distance(lat2, lng2, curlat, curlng);
			// For example, distances 2.0 and 5.0 give -1, so the first area sorts ahead of the
			// second.
			if (distance1 < distance2){
				result = -1;
			} else if(distance1 == distance2) {
				result =  0;
			} else {
				result =  1;
			}
		}
		return result;
	}
	
}
