package markers;

import com.prisavex.online.R;

/**
 * Icons of the route overlays' start and end markers.
 */
public final class MarkerResources {
    public static final int startMarker = R.drawable.ic_route_start;
    public static final int terminalMarker = R.drawable.ic_route_end;

    private MarkerResources() {
    }
}
