/*
 * Draws one driving route on a BaiduMap and can frame it in the view. setData must come before
 * addToMap, which joins every step's way points into one polyline with start and end markers.
 * zoomToSpan then fits the camera to whatever addToMap added. mOverlayList records those overlays,
 * so zooming and marker clicks consider only this route's items, and calling addToMap twice adds a
 * second set.
 */
package com.rendaren.fst.newversion.navi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.rendaren.fst.R;

import java.util.ArrayList;
import java.util.List;

// 驾车路线图层：路线折线和起点、终点标记
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap mBaiduMap;
    private DrivingRouteLine mRouteLine;
    private final List<Overlay> mOverlayList = new ArrayList<>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    public void addToMap() {
        List<LatLng> points = new ArrayList<>();
        // Calling addToMap before setData throws NullPointerException, because mRouteLine is still
        // null.
        for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        // A route whose steps give fewer than two points draws nothing, and zoomToSpan then
        // returns early because the list stays empty.
        if (points.size() < 2) {
            return;
        }
        mOverlayList.add(mBaiduMap.addOverlay(new PolylineOptions().points(points)));
        mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(0))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka))));
        mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_markb))));
    }

    public void zoomToSpan() {
        // Without this check builder.build() would run with no points included.
        if (mOverlayList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay o : mOverlayList) {
            if (o instanceof Marker) {
                builder.include(((Marker) o).getPosition());
            } else if (o instanceof Polyline) {
                for (LatLng p : ((Polyline) o).getPoints()) {
                    builder.include(p);
                }
            }
        }
        // Moves the map so that the bounds of the polyline and both markers fit the view.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns true only for this route's markers, consuming their clicks; the caller must
        // register this object on the map for it to take effect.
        return mOverlayList.contains(marker);
    }
}
