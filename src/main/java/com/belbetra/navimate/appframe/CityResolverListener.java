/*
 * Callback that receives the city resolved from a location fix, or null when nothing matched.
 */
package com.belbetra.navimate.appframe;

import com.belbetra.navimate.entity.CityInfo;

public interface CityResolverListener
{
    void onCityResolved(CityInfo city);
}
