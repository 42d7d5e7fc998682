package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Interface for a host of indexed tile layers. Implementers must supply every method except
 * onResume and onPause, which default to doing nothing, and hasFeature, which returns false for
 * any input unless overridden.
 */
public interface TileLayerHost {
  default void onResume() {
  }

  void setVisible(boolean visible);

  default void onPause() {
  }

  TileLayer getLayer(int index);

  void clear();

  int getTileCount(int index);

  void update(long position, long buffered, long limit, List queue, TileChunk[] chunks);

  int indexOf(long position, List queue);

  boolean contains(long position, int index);

  void close();

  int getSize();

  TileSource getSource();

  TileLayer getRoot();

  int length();

  int getFlags();

  int getCount();

  int indexOf(TileLayer layer);

  void setZoom(float zoom);

  Object getTag();

  int getId(int index);

  default boolean hasFeature(long position, @NonNull TileRequest request, @NonNull List queue) {
    return false;
  }

  boolean remove(long position, int mode);

}
