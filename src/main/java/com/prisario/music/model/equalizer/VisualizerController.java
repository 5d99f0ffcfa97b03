package com.prisario.music.model.equalizer;

import android.media.audiofx.Visualizer;

/**
 * Reads the spectrum of an audio session with a Visualizer and passes it to a VisualizerView.
 * Where the Visualizer can't be had (no permission to record, no such session) it stays silent
 * and the view shows nothing.
 */
public final class VisualizerController implements Visualizer.OnDataCaptureListener {
    /** Bytes of one capture: half as many frequency bands. */
    private static final int CAPTURE_SIZE = 256;

    private Visualizer visualizer;
    private VisualizerView view;

    public VisualizerController(int audioSessionId) {
        try {
            // This can throw when recording isn't allowed or the session doesn't exist. The
            // controller is then left without a Visualizer.
            visualizer = new Visualizer(audioSessionId);
            visualizer.setCaptureSize(CAPTURE_SIZE);
            // Captures at half the highest rate, FFT only: the waveform is off and the FFT is on.
            visualizer.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2, false, true);
        } catch (RuntimeException e) {
            // visualizer becomes null, so the other methods do nothing with it.
            release();
        }
    }

    void setView(VisualizerView view) {
        this.view = view;
    }

    /** Captures only while enabled. */
    public void setEnabled(boolean enabled) {
        if (visualizer != null) {
            try {
                visualizer.setEnabled(enabled);
            } catch (IllegalStateException e) {
                // A Visualizer in a bad state is dropped for good.
                release();
            }
        }
        if (!enabled && view != null) {
            // Disabling clears the bars, even with no Visualizer.
            view.updateFft(null);
        }
    }

    public void release() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        if (view != null) {
            view.updateFft(fft);
        }
    }
}
