package app.json;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;

/**
 * Stateless encoder shared through INSTANCE; the private constructor keeps that the only instance.
 */
public final class ObjectJsonEncoder implements ObjectEncoder {
  public static final ObjectJsonEncoder INSTANCE = new ObjectJsonEncoder();

  private ObjectJsonEncoder() {}

  @Override
  public final void encode(Object val, Object ctx) throws IOException {
    // Throws ClassCastException unless ctx is an ObjectEncoderContext.
    JsonDataEncoderBuilder.a(val, (ObjectEncoderContext) ctx);
  }
}
