/*
 * Singleton Firebase ObjectEncoder that writes nothing and always throws EncodingException naming
 * the value's class, e.g. "Couldn't find encoder for type java.util.Date".
 */
package app.json;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

import java.io.IOException;

public final class ObjectJsonEncoder implements ObjectEncoder {
  public static final ObjectJsonEncoder INSTANCE = new ObjectJsonEncoder();

  private ObjectJsonEncoder() {}

  @Override
  public final void encode(Object val, Object ctx) throws IOException {
    // No encoder is registered for this type.
    throw new EncodingException("Couldn't find encoder for type " + val.getClass().getCanonicalName());
  }
}
