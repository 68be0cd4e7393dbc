package org.alvotec.basen;

import java.util.Arrays;

/**
 * Abstract superclass for Base-N encoders and decoders. 此类不是线程安全的抽象的基本编码器和解码器超级类。
 * 此类是不是线程安全的。
 */
public abstract class BaseNCodec {

  private final int unitBytes;
  private final int unitSize;
  
  /**
   * Chunksize for encoding. Not used when decoding. A value of zero or less implies no chunking of the encoded data.
   * Rounded down to nearest multiple of unitSize.
   */
  protected final int lineLength;

  /**
   * Size of chunk separator. Not used unless {@link #lineLength} > 0.
   */
  private final int lineSeparatorLength;

  /**
   * Defines the default buffer size - currently {@value}
   * - must be large enough for at least one encoded block+separator
   */
  private static final int DEFAULT_BUFFER_SIZE = 8192;

  /**
   * Pad byte used for padding.
   */
  protected final byte pad;

  /**
   * Constructor for specified {@code unitBytes} and {@code unitSize} with the default padding byte '='.
   *
   * @param unitBytes                the number of bytes we need to process at a time to produce a single unit.
   *
   * @param unitSize                 the number of bytes in a produced unit.
   *
   * @param lineLength               if > 0, use chunking with a length {@code lineLength}
   *
   * @param lineSeparatorLength      the line separator length, ignored if chunking is turned off (i.e. if
   *                                 {@code lineLength <= 0)}
   */
  protected BaseNCodec(final int unitBytes, final int unitSize, final int lineLength, final int lineSeparatorLength) {
    // 61 is the ASCII code of '='.
    this(unitBytes, unitSize, lineLength, lineSeparatorLength, (byte) 61);
  }


  /**
   * Constructor for specified {@code unitBytes} and {@code unitSize} with padding.
   * 
   * @param unitBytes                the number of bytes we need to process at a time to produce a single unit.
   * 
   * @param unitSize                 the number of bytes in a produced unit.
   * 
   * @param lineLength               if > 0, use chunking with a length {@code lineLength}
   * 
   * @param lineSeparatorLength      the line separator length, ignored if chunking is turned off (i.e. if
   *                                 {@code lineLength <= 0)}
   * 
   * @param pad                      byte used as padding byte.
   */
  protected BaseNCodec(int unitBytes, int unitSize, int lineLength, int lineSeparatorLength, byte pad) {
    // unitBytes and unitSize must be positive: unitSize divides here and unitBytes divides in
    // getEncodedLength.
    this.unitBytes = unitBytes;
    this.unitSize = unitSize;
    // Rounded down to a whole number of units so a line never breaks inside one, e.g. 77 with
    // unitSize 4 gives 76. A separator length of 0 or less turns chunking off.
    this.lineLength = lineLength > 0 && lineSeparatorLength > 0 ? lineLength / unitSize * unitSize : 0;
    this.lineSeparatorLength = lineSeparatorLength;
    this.pad = pad;
  }

  /**
   * Uses Context to consume bytes, if necessary, and extract bytes, if possible.
   *
   * @param in
   *            input data
   * @param inPos
   *            input position
   * @param inAvail
   *            input available
   * @param context
   *            the context to be used
   */
  abstract void decode(byte[] in, int inPos, int inAvail, BaseNCodec.Context2 context);

  /**
   * Uses Context to consume bytes, if necessary, and extract bytes, if possible.
   * @param in
   *            input data
   * @param inPos
   *            input position
   * @param inAvail
   *            input available
   * @param context
   *            the context to be used
   */
  abstract void encode(byte[] in, int inPos, int inAvail, BaseNCodec.Context2 context);

  /**
   * Returns the amount of buffered data available for reading.
   *
   * @param context
   *            the context to be used
   * @return The amount of buffered data available for reading.
   */
  int available(final BaseNCodec.Context2 context) {
    // A null buffer means nothing is pending, so 0 is returned rather than stale pos/readPos
    // values.
    return context.buffer != null ? context.pos - context.readPos : 0;
  }

  /**
   * Get the default buffer size. Can be overridden.
   * @return the initial buffer size
   */
  protected int getDefaultBufferSize() {
    return DEFAULT_BUFFER_SIZE;
  }

  /**
   * Creates the buffer with the default size, or doubles the size of an existing one.
   * @param context
   *            the context to be used
   * @return The {@link Context2#buffer}.
   */
  private byte[] ensureBuffer(final BaseNCodec.Context2 context) {
    // First use allocates at the default size and resets both positions. This also happens after
    // readResults has drained and dropped a buffer.
    if (context.buffer == null) {
      context.buffer = new byte[getDefaultBufferSize()];
      context.pos = 0;
      context.readPos = 0;
    } else {
      // Doubling keeps pos and readPos valid, because the old contents are copied to the same
      // offsets.
      final byte[] b = new byte[context.buffer.length * 2];
      System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
      context.buffer = b;
    }
    return context.buffer;
  }

  /**
   * Returns true if the specified octet is in the Base-N alphabet.
   * @param octet
   *            The value to test
   * @return {@code true} if the value is defined in the Base-N alphabet, {@code false} otherwise.
   */
  protected abstract boolean isInAlphabet(byte octet);

  /**
   * Ensure that the buffer has room for {@code size} bytes
   *
   * @param size
   *            minimum spare space required
   * @param context
   *            the context to be used
   * @return the buffer
   */
  protected byte[] ensureBufferSize(final int size, final BaseNCodec.Context2 context){
    // Grows at most once per call, to double the current length. Callers must not ask for more
    // spare room than that gives, so the default size has to hold at least one encoded block plus
    // separator.
    if ((context.buffer == null) || (context.buffer.length < context.pos + size)){
      return ensureBuffer(context);
    }
    return context.buffer;
  }

  /**
   * Processes the UTF-8 bytes of a String with {@link #encode(byte[])}.
   *
   * @param pArray
   *            the String to process
   * @return the processed bytes
   */
  public byte[] encode(final String pArray) {
    return encode(StringUtils.getBytesUtf8(pArray));
  }

  /**
   * Processes binary data and returns the results as a byte[].
   *
   * @param pArray
   *            Bytes[] array to process
   * @return the processed bytes, or the input itself if it is null or empty
   */
  public byte[] encode(final byte[] pArray) {
    if (pArray == null || pArray.length == 0) {
      return pArray;
    }
    // Each call gets a fresh context, so no state is shared between calls. Null or empty input is
    // returned as is, before this point.
    final BaseNCodec.Context2 context = new BaseNCodec.Context2();
    encode(pArray, 0, pArray.length, context);
    // A length of -1 is the end-of-input signal, so any partial unit held in the context is
    // flushed.
    encode(pArray, 0, -1, context); // Notify encoder of EOF.
    // Sized to pos alone, because nothing has been read from this fresh context yet and readPos is
    // still 0.
    final byte[] buf = new byte[context.pos];
    readResults(buf, 0, buf.length, context);
    return buf;
  }

  /**
   * Processes binary data and returns the results as a byte[].
   * 
   * @param pArray
   *            Bytes[] array to process
   * @return the processed bytes, or the input itself if it is null or empty
   */
  public byte[] decode(final byte[] pArray) {
    if (pArray == null || pArray.length == 0) {
      return pArray;
    }
    final BaseNCodec.Context2 context = new BaseNCodec.Context2();
    decode(pArray, 0, pArray.length, context);
    // The second call with -1 marks end of input so the last partial unit is written out.
    decode(pArray, 0, -1, context); // Notify decoder of EOF.
    // pos - readPos is the unread part of the buffer.
    final byte[] buf = new byte[context.pos - context.readPos];
    readResults(buf, 0, buf.length, context);
    return buf;
  }

  /**
   * Extracts buffered data into the provided byte[] array, starting at position bPos, up to a maximum of bAvail
   * bytes. Returns how many bytes were actually extracted.
   * <p>
   * Package protected for access from I/O streams.
   *
   * @param b
   *            byte[] array to extract the buffered data into.
   * @param bPos
   *            position in byte[] array to start extraction at.
   * @param bAvail
   *            amount of bytes we are willing to copy into byte[] array.
   * @param context
   *            the context to be used
   * @return The number of bytes successfully extracted into the provided byte[] array, or -1 at EOF.
   */
  int readResults(final byte[] b, final int bPos, final int bAvail, final BaseNCodec.Context2 context) {
    if (context.buffer != null) {
      // Copies at most bAvail bytes. Anything left stays in the buffer for the next call.
      final int len = Math.min(available(context), bAvail);
      System.arraycopy(context.buffer, context.readPos, b, bPos, len);
      context.readPos += len;
      if (context.readPos >= context.pos) {
        // Dropping the buffer makes available() return 0. Later calls return -1 only once eof is
        // set, and 0 before that.
        context.buffer = null; // all data read; later calls report 0 or -1
      }
      return len;
    }
    return context.eof ? -1 : 0;
  }

  /**
   * Tests whether a given byte array contains at least one pad byte or character of the alphabet.
   *
   * @param arrayOctet
   *            byte array to test
   * @return {@code true} if any byte is the pad or in the alphabet;
   *         {@code false} if none is, or if the array is null or empty
   */
  protected boolean containsAlphabetOrPad(final byte[] arrayOctet) {
    // An empty array skips the loop and also gives false.
    if (arrayOctet == null) {
      return false;
    }
    for (final byte element : arrayOctet) {
      if (pad == element || isInAlphabet(element)) {
        return true;
      }
    }
    return false;
  }


  /**
   * Calculates the amount of space needed to encode the supplied array.
   *
   * @param pArray    byte[] array which will later be encoded
   *
   * @return  amount of space needed to encoded the supplied array.
   *          Returns a long since a max-len array will require > Integer.MAX_VALUE
   */
  public long getEncodedLength(final byte[] pArray) {
    // Calculate non-chunked size - rounded up to allow for padding
    // cast to long is needed to avoid possibility of overflow
    long len = ((pArray.length + unitBytes - 1) / unitBytes) * (long) unitSize;
    // Each started line adds one separator, including a final short one. With 16 encoded bytes,
    // lineLength 76 and separator 2, (16+75)/76 = 1 line, so 2 is added.
    if (lineLength > 0) { // We're using chunking
      // Round up to nearest multiple
      len += ((len + lineLength - 1) / lineLength) * lineSeparatorLength;
    }
    // pArray must not be null. Example: 10 input bytes with unitBytes 3 and unitSize 4 give
    // (10+2)/3 = 4 units, 16 bytes before any separators.
    return len;
  }

  /**
   * Holds thread context so classes can be thread-safe.
   *
   * This class is not itself thread-safe; each thread must allocate its own copy.
   */
  static class Context2 {

    /**
     * Placeholder for the bytes we're dealing with for our based logic. Bitwise operations store and extract the
     * encoding or decoding from this variable.
     */
    int ibitWorkArea;

    /**
     * Placeholder for the bytes we're dealing with for our based logic. Bitwise operations store and extract the
     * encoding or decoding from this variable.
     */
    long lbitWorkArea;

    /**
     * Buffer for streaming.
     */
    byte[] buffer;

    /**
     * Position where next character should be written in the buffer.
     */
    int pos;

    /**
     * Position where next character should be read from the buffer.
     */
    int readPos;

    /**
     * Boolean flag to indicate the EOF has been reached. Once EOF has been reached, this object becomes useless,
     * and must be thrown away.
     */
    boolean eof;

    /**
     * Variable tracks how many characters have been written to the current line. Only used when encoding. We use
     * it to make sure each encoded line never goes beyond lineLength (if lineLength &gt; 0).
     */
    int currentLinePos;

    /**
     * Tracks which position (from 0 to unitBytes - 1) within the current unit we are processing.
     */
    int modulus;

    /**
     * Creates an empty Context2 object with default values.
     */
    Context2() {
    }

    /**
     * Returns a String useful for debugging (especially within a debugger.)
     *
     * @return a String useful for debugging.
     */
    @SuppressWarnings("boxing") // OK to ignore boxing here
    @Override
    public String toString() {
      // Prints the whole buffer, which can be several kilobytes once allocated.
      return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, " +
          "modulus=%s, pos=%s, readPos=%s]", Context2.class.getSimpleName(), Arrays.toString(buffer),
          currentLinePos, eof, ibitWorkArea, lbitWorkArea, modulus, pos, readPos);
    }
  }
}
