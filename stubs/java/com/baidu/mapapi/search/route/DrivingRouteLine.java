// Stand-in for the Baidu search SDK class com.baidu.mapapi.search.route.DrivingRouteLine: one straight step from start to end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * No getDistance or getDuration here, unlike the SDK's route line.
 */
public class DrivingRouteLine {
    public static class DrivingStep {
        private final List<LatLng> wayPoints;

        DrivingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }

    private final List<DrivingStep> steps;

    DrivingRouteLine(LatLng from, LatLng to) {
        steps = Collections.singletonList(new DrivingStep(Arrays.asList(from, to)));
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }
}
