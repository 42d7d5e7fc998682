/*
 * Answers a channel call that adds one style layer, or one image, to the owner's MapLibre map,
 * with the kind fixed by the layerType given at construction. onMethodCall reads positional
 * arguments from the call's List and builds the layer object. It then applies the owner's
 * converted paint properties followed by its layout properties, and adds the layer either on top
 * of the style or below a named layer. The map is read from owner.mapLibreMap at call time, so it
 * must be set before a layer call arrives, and a null style skips the add without any error. Each
 * path that returns sends exactly one reply: success carrying null, or a wrapped error.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.layers.BackgroundLayer;
import org.maplibre.android.style.layers.CircleLayer;
import org.maplibre.android.style.layers.FillExtrusionLayer;
import org.maplibre.android.style.layers.FillLayer;
import org.maplibre.android.style.layers.HeatmapLayer;
import org.maplibre.android.style.layers.HillshadeLayer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.PropertyValue;
import org.maplibre.android.style.layers.RasterLayer;
import org.maplibre.android.style.layers.SymbolLayer;

public final class LayerAddHandler implements ChannelMessageHandler
{
  /**
   * Picks the branch in onMethodCall: 0 symbol, 1 fill, 2 image, 3 circle, 4 background, 5
   * fill-extrusion, 6 heatmap, 7 hillshade, 8 line, and any other value raster.
   */
  public final int layerType;
  /**
   * Supplies both the map, read fresh on every call, and the converters that turn the incoming
   * paint and layout maps into PropertyValue lists.
   */
  public final MapLibrePlatformView owner;

  public LayerAddHandler(MapLibrePlatformView owner, int layerType)
  {
    this.layerType = layerType;
    this.owner = owner;
  }

  /**
   * Casts methodCall to a List and reads arguments by position. A list that is too short throws
   * IndexOutOfBoundsException, and an element of the wrong type throws ClassCastException, in both
   * cases before the map is touched and before any reply is sent.
   */
  @Override
  public void onMethodCall(Object methodCall, MessageReply reply)
  {
    // The unit value goes to CallResult.failureOf at the end of every branch, and that result
    // alone chooses between the error reply and the success reply.
    UnitValue unit = UnitValue.INSTANCE;
    // Element 0 is the new layer's id in every layer branch and the image name in the image
    // branch; it is read before the switch because all branches need it.
    String str = (String) ((List) methodCall).get(0);
    switch (this.layerType)
    {
      case 0:
      {
        // Elements 1 to 4 are the source id, the layout map, the paint map and the id of the layer
        // to insert below. A null below-id puts the new layer on top of every existing one.
        String str2 = (String) ((List) methodCall).get(1);
        Map layoutMap = (Map) ((List) methodCall).get(2);
        Map paintMap = (Map) ((List) methodCall).get(3);
        String str3 = (String) ((List) methodCall).get(4);
        SymbolLayer symbolLayer = new SymbolLayer(str, str2);
        // Paint properties are added first and layout properties second. The two groups are
        // flattened into one PropertyValue array, so setProperties receives them in that order.
        SpreadList properties = new SpreadList(2);
        properties.add(this.owner.toPaintProperties(paintMap));
        properties.add(this.owner.toLayoutProperties(layoutMap));
        symbolLayer.setProperties((PropertyValue[]) properties.values.toArray(new PropertyValue[0]));
        // The map is read only after the layer object is fully built, so a missing map fails after
        // the arguments were already parsed and converted.
        MapLibreMap ml = this.owner.mapLibreMap;
        if (str3 == null)
        {
          if (ml == null)
          {
            // throwUninitialized reports mapLibreMap as not set; the throw null after it ends the
            // branch, so control can never reach getStyle with a null map.
            RuntimeChecks.throwUninitialized("mapLibreMap");
            throw null;
          }
          Style style = ml.getStyle();
          // A null style skips the add with no error, and the reply below is still a success, so
          // the caller cannot tell from the reply whether the layer exists.
          if (style != null)
          {
            style.addLayer(symbolLayer);
          }
        } else
        {
          if (ml == null)
          {
            RuntimeChecks.throwUninitialized("mapLibreMap");
            throw null;
          }
          Style style = ml.getStyle();
          if (style != null)
          {
            // addLayerBelow places the layer directly beneath the layer whose id is str3, keeping
            // it under that layer in draw order.
            style.addLayerBelow(symbolLayer, str3);
          }
        }
        // The reply depends only on failureOf(unit), not on whether the layer was actually added.
        // A failure is wrapped by RuntimeChecks.wrapError; otherwise the reply carries null.
        Throwable failure = CallResult.failureOf(unit);
        if (failure != null)
        {
          reply.reply(RuntimeChecks.wrapError(failure));
        } else
        {
          reply.reply(ReplyWrapper.success(null));
        }
        return;
      }
      // Fill layer. It uses the same five-element argument layout, property order and placement
      // rule as the symbol case; only the layer class differs.
      case 1:
      {
        String str2 = (String) ((List) methodCall).get(1);
        Map layoutMap = (Map) ((List) methodCall).get(2);
        Map paintMap = (Map) ((List) methodCall).get(3);
        String str3 = (String) ((List) methodCall).get(4);
        FillLayer fillLayer = new FillLayer(str, str2);
        SpreadList properties = new SpreadList(2);
        properties.add(this.owner.toPaintProperties(paintMap));
        properties.add(this.owner.toLayoutProperties(layoutMap));
        fillLayer.setProperties((PropertyValue[]) properties.values.toArray(new PropertyValue[0]));
        MapLibreMap ml = this.owner.mapLibreMap;
        if (str3 == null)
        {
          if (ml == null)
          {
            RuntimeChecks.throwUninitialized("mapLibreMap");
            throw null;
          }
          Style style = ml.getStyle();
          if (style != null)
          {
            style.addLayer(fillLayer);
          }
        } else
        {
          if (ml == null)
          {
            RuntimeChecks.throwUninitialized("mapLibreMap");
            throw null;
          }
          Style style = ml.getStyle();
          if (style != null)
          {
            style.addLayerBelow(fillLayer, str3);
          }
        }
        Throwable failure = CallResult.failureOf(unit);
        if (failure != null)
        {
          reply.reply(RuntimeChecks.wrapError(failure));
        } else
        {
          reply.reply(ReplyWrapper.success(null));
        }
        return;
      }
      case 2:
      {
        // Element 1 holds encoded image bytes. BitmapFactory returns null when they cannot be
        // decoded, and the reply is then an error.
        byte[] bytes = (byte[]) ((List) methodCall).get(1);
        // The whole byte array is wrapped in a stream and decoded in one pass. A null element 1
        // makes the stream constructor throw NullPointerException instead of producing an error
        // reply.
        Bitmap decodeStream = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
        if (decodeStream == null)
        {
          // The decode check runs before the map is read, so an undecodable image gets an error
          // reply even when mapLibreMap has not been set yet.
          reply.reply(RuntimeChecks.wrapError(new IllegalArgumentException("Image " + str + " cannot be decoded")));
          return;
        }
        MapLibreMap ml = this.owner.mapLibreMap;
        if (ml == null)
        {
          RuntimeChecks.throwUninitialized("mapLibreMap");
          throw null;
        }
        Style style = ml.getStyle();
        // addImage registers the bitmap under the name from element 0. As with layers, a null
        // style skips this silently and the reply is still a success.
        if (style != null)
          style.addImage(str, decodeStream);
        Throwable failure = CallResult.failureOf(unit);
        if (failure != null)
        {
          reply.reply(RuntimeChecks.wrapError(failure));
        } else
        {
          reply.reply(ReplyWrapper.success(null));
        }
        return;
      }
      // Circle layer. It uses the symbol-case argument layout, building the layer from the source
      // in element 1 with the same top-or-below placement.
      case 3:
      {
        String str2 = (String) ((List) methodCall).get(1);
        Map layoutMap = (Map) ((List) methodCall).get(2);
        Map paintMap = (Map) ((List) methodCall).get(3);
        String str3 = (String) ((List) methodCall).get(4);
        CircleLayer circleLayer = new CircleLayer(str, str2);
        SpreadList properties = new SpreadList(2);
        properties.add(this.owner.toPaintProperties(paintMap));
        properties.add(this.owner.toLayoutProperties(layoutMap));
        circleLayer.setProperties((PropertyValue[]) properties.values.toArray(new PropertyValue[0]));
        MapLibreMap ml = this.owner.mapLibreMap;
        if (str3 == null)
        {
          if (ml == null)
          {
            RuntimeChecks.throwUninitialized("mapLibreMap");
            throw null;
          }
          Style style = ml.getStyle();
          if (style != null)
          {
            style.addLayer(circleLayer);
          }
        } else
        {
          if (ml == null)
          {
            RuntimeChecks.throwUninitialized("mapLibreMap");
            throw null;
          }
          Style style = ml.getStyle();
          if (style != null)
          {
            style.addLayerBelow(circleLayer, str3);
          }
        }
        Throwable failure = CallResult.failureOf(unit);
        if (failure != null)
        {
          reply.reply(RuntimeChecks.wrapError(failure));
        } else
        {
          reply.reply(ReplyWrapper.success(null));
        }
        return;
      }
      case 4:
      {
        // Background layers have no source, so every argument sits one place earlier.
        Map layoutMap = (Map) ((List) methodCall).get(1);
        Map paintMap = (Map) ((List) methodCall).get(2);
        // Element 3 is the below-layer id here, so a background call carries four elements, not
        // five. If a five-element call arrives, element 1 would be the source string, and the Map
        // cast above would throw ClassCastException.
        String str3 = (String) ((List) methodCall).get(3);
        BackgroundLayer backgroundLayer = new BackgroundLayer(str);
        SpreadList properties = new SpreadList(2);
        properties.add(this.owner.toPaintProperties(paintMap));
        properties.add(this.owner.toLayoutProperties(layoutMap));
        backgroundLayer.setProperties((PropertyValue[]) properties.values.toArray(new PropertyValue[0]));
        MapLibreMap ml = this.owner.mapLibreMap;
        // Placement follows the same rule as the sourced layers: a null below-id adds the
        // background on top, and any other value inserts it under that layer.
        if (str3 == null)
        {
          if (ml == null)
          {
            RuntimeChecks.throwUninitialized("mapLibreMap");
            throw null;
          }
          Style style = ml.getStyle();
          if (style != null)
          {
            style.addLayer(backgroundLayer);
          }
        } else
        {
          if (ml == null)
          {
            RuntimeChecks.throwUninitialized("mapLibreMap");
            throw null;
          }
          Style style = ml.getStyle();
          if (style != null)
          {
            style.addLayerBelow(backgroundLayer, str3);
          }
        }
        Throwable failure = CallResult.failureOf(unit);
        if (failure != null)
        {
          reply.reply(RuntimeChecks.wrapError(failure));
        } else
        {
          reply.reply(ReplyWrapper.success(null));
        }
        return;
      }
      // Fill-extrusion layer. It uses the symbol-case argument layout, and a null below-id again
      // puts it above every existing layer.
      case 5:
      {
        String str2 = (String) ((List) methodCall).get(1);
        Map layoutMap = (Map) ((List) methodCall).get(2);
        Map paintMap = (Map) ((List) methodCall).get(3);
        String str3 = (String) ((List) methodCall).get(4);
        FillExtrusionLayer fillExtrusionLayer = new FillExtrusionLayer(str, str2);
        SpreadList properties = new SpreadList(2);
        properties.add(this.owner.toPaintProperties(paintMap));
        properties.add(this.owner.toLayoutProperties(layoutMap));
        fillExtrusionLayer.setProperties((PropertyValue[]) properties.values.toArray(new PropertyValue[0]));
        MapLibreMap ml = this.owner.mapLibreMap;
        if (str3 == null)
        {
          if (ml == null)
          {
            RuntimeChecks.throwUninitialized("mapLibreMap");
            throw null;
          }
          Style style = ml.getStyle();
          if (style != null)
          {
            style.addLayer(fillExtrusionLayer);
          }
        } else
        {
          if (ml == null)
          {
            RuntimeChecks.throwUninitialized("mapLibreMap");
            throw null;
          }
          Style style = ml.getStyle();
          if (style != null)
          {
            style.addLayerBelow(fillExtrusionLayer, str3);
          }
        }
        Throwable failure = CallResult.failureOf(unit);
        if (failure != null)
        {
          reply.reply(RuntimeChecks.wrapError(failure));
        } else
        {
          reply.reply(ReplyWrapper.success(null));
        }
        return;
      }
      // Heatmap layer. It is built from the source id in element 1 and placed with the same
      // null-or-below rule as the other sourced layers.
      case 6:
      {
        String str2 = (String) ((List) methodCall).get(1);
        Map layoutMap = (Map) ((List) methodCall).get(2);
        Map paintMap = (Map) ((List) methodCall).get(3);
        String str3 = (String) ((List) methodCall).get(4);
        HeatmapLayer heatmapLayer = new HeatmapLayer(str, str2);
        SpreadList properties = new SpreadList(2);
        properties.add(this.owner.toPaintProperties(paintMap));
        properties.add(this.owner.toLayoutProperties(layoutMap));
        heatmapLayer.setProperties((PropertyValue[]) properties.values.toArray(new PropertyValue[0]));
        MapLibreMap ml = this.owner.mapLibreMap;
        if (str3 == null)
        {
          if (ml == null)
          {
            RuntimeChecks.throwUninitialized("mapLibreMap");
            throw null;
          }
          Style style = ml.getStyle();
          if (style != null)
          {
            style.addLayer(heatmapLayer);
          }
        } else
        {
          if (ml == null)
          {
            RuntimeChecks.throwUninitialized("mapLibreMap");
            throw null;
          }
          Style style = ml.getStyle();
          if (style != null)
          {
            style.addLayerBelow(heatmapLayer, str3);
          }
        }
        Throwable failure = CallResult.failureOf(unit);
        if (failure != null)
        {
          reply.reply(RuntimeChecks.wrapError(failure));
        } else
        {
          reply.reply(ReplyWrapper.success(null));
        }
        return;
      }
      // Hillshade layer. It uses the same five-element layout; the paint and layout maps go
      // through the owner's converters unchanged.
      case 7:
      {
        String str2 = (String) ((List) methodCall).get(1);
        Map layoutMap = (Map) ((List) methodCall).get(2);
        Map paintMap = (Map) ((List) methodCall).get(3);
        String str3 = (String) ((List) methodCall).get(4);
        HillshadeLayer hillshadeLayer = new HillshadeLayer(str, str2);
        SpreadList properties = new SpreadList(2);
        properties.add(this.owner.toPaintProperties(paintMap));
        properties.add(this.owner.toLayoutProperties(layoutMap));
        hillshadeLayer.setProperties((PropertyValue[]) properties.values.toArray(new PropertyValue[0]));
        MapLibreMap ml = this.owner.mapLibreMap;
        if (str3 == null)
        {
          if (ml == null)
          {
            RuntimeChecks.throwUninitialized("mapLibreMap");
            throw null;
          }
          Style style = ml.getStyle();
          if (style != null)
          {
            style.addLayer(hillshadeLayer);
          }
        } else
        {
          if (ml == null)
          {
            RuntimeChecks.throwUninitialized("mapLibreMap");
            throw null;
          }
          Style style = ml.getStyle();
          if (style != null)
          {
            style.addLayerBelow(hillshadeLayer, str3);
          }
        }
        Throwable failure = CallResult.failureOf(unit);
        if (failure != null)
        {
          reply.reply(RuntimeChecks.wrapError(failure));
        } else
        {
          reply.reply(ReplyWrapper.success(null));
        }
        return;
      }
      // Line layer. It is the last explicit case, and it reads and places its arguments exactly as
      // the symbol case does.
      case 8:
      {
        String str2 = (String) ((List) methodCall).get(1);
        Map layoutMap = (Map) ((List) methodCall).get(2);
        Map paintMap = (Map) ((List) methodCall).get(3);
        String str3 = (String) ((List) methodCall).get(4);
        LineLayer lineLayer = new LineLayer(str, str2);
        SpreadList properties = new SpreadList(2);
        properties.add(this.owner.toPaintProperties(paintMap));
        properties.add(this.owner.toLayoutProperties(layoutMap));
        lineLayer.setProperties((PropertyValue[]) properties.values.toArray(new PropertyValue[0]));
        MapLibreMap ml = this.owner.mapLibreMap;
        if (str3 == null)
        {
          if (ml == null)
          {
            RuntimeChecks.throwUninitialized("mapLibreMap");
            throw null;
          }
          Style style = ml.getStyle();
          if (style != null)
          {
            style.addLayer(lineLayer);
          }
        } else
        {
          if (ml == null)
          {
            RuntimeChecks.throwUninitialized("mapLibreMap");
            throw null;
          }
          Style style = ml.getStyle();
          if (style != null)
          {
            style.addLayerBelow(lineLayer, str3);
          }
        }
        Throwable failure = CallResult.failureOf(unit);
        if (failure != null)
        {
          reply.reply(RuntimeChecks.wrapError(failure));
        } else
        {
          reply.reply(ReplyWrapper.success(null));
        }
        return;
      }
      default:
      {
        // Every layerType not handled above ends up here, building a raster layer with the same
        // argument layout and placement rules as the symbol case.
        String str2 = (String) ((List) methodCall).get(1);
        Map layoutMap = (Map) ((List) methodCall).get(2);
        Map paintMap = (Map) ((List) methodCall).get(3);
        String str3 = (String) ((List) methodCall).get(4);
        // A negative layerType, or one above 8, also produces a raster layer and never an error,
        // so an unexpected type still adds a layer.
        RasterLayer rasterLayer = new RasterLayer(str, str2);
        SpreadList properties = new SpreadList(2);
        properties.add(this.owner.toPaintProperties(paintMap));
        properties.add(this.owner.toLayoutProperties(layoutMap));
        rasterLayer.setProperties((PropertyValue[]) properties.values.toArray(new PropertyValue[0]));
        MapLibreMap ml = this.owner.mapLibreMap;
        if (str3 == null)
        {
          if (ml == null)
          {
            RuntimeChecks.throwUninitialized("mapLibreMap");
            throw null;
          }
          Style style = ml.getStyle();
          if (style != null)
          {
            style.addLayer(rasterLayer);
          }
        } else
        {
          if (ml == null)
          {
            RuntimeChecks.throwUninitialized("mapLibreMap");
            throw null;
          }
          Style style = ml.getStyle();
          if (style != null)
          {
            style.addLayerBelow(rasterLayer, str3);
          }
        }
        Throwable failure = CallResult.failureOf(unit);
        if (failure != null)
        {
          reply.reply(RuntimeChecks.wrapError(failure));
        } else
        {
          reply.reply(ReplyWrapper.success(null));
        }
        // Like every other branch, this one returns right after replying, so no switch case falls
        // through into the next.
        return;
      }
    }
  }
}
