package com.lf.mm.control.address;

import java.util.HashMap;

/**
 * Given the region lists once they are loaded: the cities of each province and the areas of each
 * city.
 */
public interface CityListsLoadListener {

	void loadCityListsOver(HashMap cityMap, HashMap areaMap);
}
