/*
 * Plays text aloud through the shared Baidu SpeechSynthesizer, which is set up lazily on the first
 * getSynthesizer call. Setup prepares the model files, sets the credentials and text model,
 * applies the speaker from SpeakSettings, and starts TTS in MIX mode when auth succeeds. Playback
 * progress and completion from the synthesizer listener go to the SpeakCallback from the latest
 * speak call, and a speaking flag follows start, finish and error.
 */
package com.syritra.xreader.speech;

import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.syritra.xreader.speak.SpeakCallback;
import com.syritra.xreader.speak.SpeakSettings;
import com.telrenex.xlib.util.BaseApp;

public class SpeechPlayer implements SpeechPlayer2 {

    private SpeakCallback progressListener;
    /**
     * Set true on speech start and false on finish or error; pause and stop do not change it.
     */
    boolean speaking = false;

    private SpeechSynthesizer synthesizer;
    ModelFiles modelFiles;

    /**
     * Only playback events are used; the synthesis callbacks are empty.
     */
    private SpeechSynthesizerListener synthListener = new SpeechSynthesizerListener() {
        @Override
        public void onSynthesizeStart(String s) {
        }

        @Override
        public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
        }

        @Override
        public void onSynthesizeFinish(String s) {
        }

        @Override
        public void onSpeechStart(String s) {
            speaking = true;
        }

        @Override
        public void onSpeechProgressChanged(String s, int i) {
            onProgress(i);
        }

        @Override
        public void onSpeechFinish(String s) {
            // The callback is told before the flag is cleared, so isSpeaking is still true inside
            // onFinish.
            onFinish();
            speaking = false;
        }

        @Override
        public void onError(String s, SpeechError speechError) {
            speaking = false;
            // Only the first argument is logged; speechError itself is not.
            Log.e("xxx", "百度语音错误码：" + s);
        }
    };

    private void initSynthesizer() {
        modelFiles = new ModelFiles();
        // The models must be copied first, because the paths set below are null until
        // prepareModels runs.
        modelFiles.prepareModels();

        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(BaseApp.context);
        synthesizer.setSpeechSynthesizerListener(synthListener);
        synthesizer.setApiKey("YOUR_BAIDU_API_KEY", "YOUR_BAIDU_SECRET_KEY");
        synthesizer.setAppId("YOUR_BAIDU_APP_ID");

        synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, modelFiles.getTextModelPath());

        // synthesizer and modelFiles are already assigned here, so the getSynthesizer calls inside
        // updateSpeaker return at once instead of running setup again.
        updateSpeaker();

        // If auth fails, initTts is skipped, and since synthesizer is already set, later calls do
        // not run setup again.
        if (synthesizer.auth(TtsMode.MIX).isSuccess()) {
            synthesizer.initTts(TtsMode.MIX);
        }
    }

    public SpeechSynthesizer getSynthesizer() {
        if (synthesizer == null)
            initSynthesizer();
        return synthesizer;
    }

    @Override
    public boolean isSpeaking() {
        return speaking;
    }

    @Override
    public void speak(String text, SpeakCallback callback) {
        //开始朗读或续读
        getSynthesizer().speak(text);
        // Replaces the callback for progress and finish events, so an earlier callback stops
        // receiving them.
        progressListener = callback;
    }

    @Override
    public void resume() {
        getSynthesizer().resume();
    }

    @Override
    public void pause() {
        getSynthesizer().pause();
    }

    @Override
    public void updateSpeed() {
        // Setting 1, 2 or 3 maps to Baidu speed "3", "5" or "8"; for example, 2 gives "5". Any
        // other value leaves the speed as it was.
        int speed = SpeakSettings.getInstance().getSpeed();
        switch (speed) {
            case 1:
                getSynthesizer().setParam(SpeechSynthesizer.PARAM_SPEED, "3");
                break;
            case 2:
                getSynthesizer().setParam(SpeechSynthesizer.PARAM_SPEED, "5");
                break;
            case 3:
                getSynthesizer().setParam(SpeechSynthesizer.PARAM_SPEED, "8");
                break;
        }
    }

    @Override
    public void updateSpeaker() {
        // Setting 1 selects speaker "0" with the F7 model, 2 selects "1" with M15, and 3 selects
        // "3" with YYJW. Each loads its model with the shared text model, and other values change
        // nothing.
        int speaker = SpeakSettings.getInstance().getSpeaker();
        switch (speaker) {
            case 1:
                getSynthesizer().setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
                // The field is used directly here because the getSynthesizer call on the line
                // before has already set it.
                synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, modelFiles.getF7ModelPath());
                getSynthesizer().loadModel(modelFiles.getF7ModelPath(), modelFiles.getTextModelPath());
                break;
            case 2:
                getSynthesizer().setParam(SpeechSynthesizer.PARAM_SPEAKER, "1");
                synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, modelFiles.getM15ModelPath());
                getSynthesizer().loadModel(modelFiles.getM15ModelPath(), modelFiles.getTextModelPath());
                break;
            case 3:
                getSynthesizer().setParam(SpeechSynthesizer.PARAM_SPEAKER, "3");
                synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, modelFiles.getYyjwModelPath());
                getSynthesizer().loadModel(modelFiles.getYyjwModelPath(), modelFiles.getTextModelPath());
                break;
        }
    }

    @Override
    public void onProgress(int i) {
        // There is no callback until the first speak call, and progress before then is dropped.
        if (progressListener != null)
            progressListener.onProgress(i);
    }

    @Override
    public void onFinish() {
        if (progressListener != null)
            progressListener.onFinish();
    }

    @Override
    public void stop() {
        getSynthesizer().stop();
    }


}
