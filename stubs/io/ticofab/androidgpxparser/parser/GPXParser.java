// Stand-in for io.ticofab.androidgpxparser:parser (not served here): reads the tracks of a GPX file
// (trk > trkseg > trkpt with lat/lon attributes), the part of the library the app calls.
package io.ticofab.androidgpxparser.parser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import io.ticofab.androidgpxparser.parser.domain.Gpx;
import io.ticofab.androidgpxparser.parser.domain.Track;
import io.ticofab.androidgpxparser.parser.domain.TrackPoint;
import io.ticofab.androidgpxparser.parser.domain.TrackSegment;

/**
 * Reads only tracks, their segments and each point's lat and lon. Unlike the library's parser, it
 * skips metadata, waypoints, routes, and each point's elevation and time.
 */
public class GPXParser {
    public Gpx parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            List<Track> tracks = new ArrayList<>();
            List<TrackSegment> segments = null;
            List<TrackPoint> points = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    switch (parser.getName()) {
                        case "trk": segments = new ArrayList<>(); break;
                        case "trkseg": points = new ArrayList<>(); break;
                        case "trkpt":
                            if (points != null) {
                                points.add(new TrackPoint(toDouble(parser.getAttributeValue(null, "lat")),
                                        toDouble(parser.getAttributeValue(null, "lon"))));
                            }
                            break;
                        default: break;
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("trkseg".equals(parser.getName()) && segments != null && points != null) {
                        segments.add(new TrackSegment(points));
                        points = null;
                    } else if ("trk".equals(parser.getName()) && segments != null) {
                        tracks.add(new Track(segments));
                        segments = null;
                    }
                }
            }
            return new Gpx(tracks);
        } finally {
            in.close();
        }
    }

    private static Double toDouble(String value) {
        return value == null ? null : Double.valueOf(value);
    }
}
