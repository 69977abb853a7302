/*
 * Stand-in for a sound device, which these machines lack: a javax.sound.sampled mixer provider,
 * registered as a service, whose one output line takes audio at playback speed and drops it. It
 * lets MicroEmulator's MIDI player open its synthesizer and play.
 */
package nullaudio;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class NullMixerProvider extends MixerProvider {
  static final Mixer.Info INFO = new Mixer.Info("Null output", "stubs", "Drops all audio", "1.0") { };
  static final Line.Info LINE_INFO = new DataLine.Info(SourceDataLine.class, null, 0,
      AudioSystem.NOT_SPECIFIED);
  private static final Mixer MIXER = new NullMixer();

  public Mixer.Info[] getMixerInfo() {
    return new Mixer.Info[] {INFO};
  }

  public Mixer getMixer(Mixer.Info info) {
    if (info != INFO) {
      throw new IllegalArgumentException("not this provider's mixer: " + info);
    }
    return MIXER;
  }

  /** Common members of the mixer and its line: no controls and no listeners. */
  abstract static class NullLineBase implements Line {
    boolean open;

    public boolean isOpen() {
      return open;
    }

    public void close() {
      open = false;
    }

    public Control[] getControls() {
      return new Control[0];
    }

    public boolean isControlSupported(Control.Type control) {
      return false;
    }

    public Control getControl(Control.Type control) {
      throw new IllegalArgumentException("no controls");
    }

    /**
     * Listeners are dropped in this stub, so no LineEvent is sent, whereas javax.sound lines
     * report OPEN, CLOSE, START and STOP to them.
     */
    public void addLineListener(LineListener listener) {
    }

    public void removeLineListener(LineListener listener) {
    }
  }

  static class NullMixer extends NullLineBase implements Mixer {
    public Mixer.Info getMixerInfo() {
      return INFO;
    }

    public Line.Info getLineInfo() {
      return new Line.Info(Mixer.class);
    }

    public void open() {
      open = true;
    }

    public Line.Info[] getSourceLineInfo() {
      return new Line.Info[] {LINE_INFO};
    }

    public Line.Info[] getTargetLineInfo() {
      return new Line.Info[0];
    }

    public Line.Info[] getSourceLineInfo(Line.Info info) {
      return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
    }

    public Line.Info[] getTargetLineInfo(Line.Info info) {
      return new Line.Info[0];
    }

    public boolean isLineSupported(Line.Info info) {
      return info.getLineClass().isAssignableFrom(SourceDataLine.class);
    }

    public Line getLine(Line.Info info) {
      if (!isLineSupported(info)) {
        throw new IllegalArgumentException("only an output line: " + info);
      }
      return new NullLine();
    }

    public int getMaxLines(Line.Info info) {
      return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
    }

    /**
     * Always empty here, even with a line open; a Mixer returns its open source lines.
     */
    public Line[] getSourceLines() {
      return new Line[0];
    }

    public Line[] getTargetLines() {
      return new Line[0];
    }

    public void synchronize(Line[] lines, boolean maintainSync) {
      throw new IllegalArgumentException("no synchronization");
    }

    public void unsynchronize(Line[] lines) {
    }

    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
      return false;
    }
  }

  /** Counts the frames written and sleeps for as long as they would take to play. */
  static class NullLine extends NullLineBase implements SourceDataLine {
    private AudioFormat format;
    private int bufferSize;
    private boolean running;
    private long frames;

    public Line.Info getLineInfo() {
      return LINE_INFO;
    }

    public void open() {
      open(new AudioFormat(44100, 16, 2, true, false));
    }

    public void open(AudioFormat format) {
      open(format, AudioSystem.NOT_SPECIFIED);
    }

    public void open(AudioFormat format, int bufferSize) {
      this.format = format;
      // Half a second of audio unless the caller asks for a size.
      this.bufferSize = bufferSize > 0 ? bufferSize
          : format.getFrameSize() * (int) (format.getFrameRate() / 2);
      open = true;
    }

    public void close() {
      super.close();
      running = false;
    }

    public int write(byte[] b, int off, int len) {
      // Trailing bytes of a partial frame are dropped silently here; a javax.sound SourceDataLine
      // throws IllegalArgumentException for them.
      int n = len - len % format.getFrameSize();
      frames += n / format.getFrameSize();
      try {
        Thread.sleep((long) (1000L * n / format.getFrameSize() / format.getFrameRate()));
      }
      catch (InterruptedException ex) {
        Thread.currentThread().interrupt();
      }
      return n;
    }

    public void drain() {
    }

    public void flush() {
    }

    public void start() {
      running = true;
    }

    public void stop() {
      running = false;
    }

    public boolean isRunning() {
      return running;
    }

    public boolean isActive() {
      return running;
    }

    public AudioFormat getFormat() {
      return format;
    }

    public int getBufferSize() {
      return bufferSize;
    }

    /**
     * Always the whole buffer, as if nothing were queued; a real line reports only the free space.
     */
    public int available() {
      return bufferSize;
    }

    public int getFramePosition() {
      return (int) frames;
    }

    public long getLongFramePosition() {
      return frames;
    }

    public long getMicrosecondPosition() {
      return (long) (frames * 1000000L / format.getFrameRate());
    }

    public float getLevel() {
      return AudioSystem.NOT_SPECIFIED;
    }
  }
}
