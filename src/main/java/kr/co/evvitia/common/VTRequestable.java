/*
 * Declares the operations of a text-to-speech engine. These cover loading the engine and user
 * dictionaries, setting pitch, speed, volume and pause, synthesizing text to a file, a single
 * buffer or frames, and unloading one speaker, all speakers or all others. The setup, dictionary
 * and unload calls declare VwException, while the synthesis calls report results through return
 * values.
 */
package kr.co.evvitia.common;

/**
 * EvviTia Text-To-Speech interface
 *
 */
public interface VTRequestable {
	void setPitchSpeedVolumePause(int speakerID, int pitch, int speed, int volume,
			int pause) throws VwException;
	void setCommaPause(int speakerID, int pause) throws VwException;

    String getEngineVersion(int infoKind);
    int loadEngine(String pathInfo, int callDepth, byte[] password) throws VwException;
    void setContextPath(String contextPath, int speakerID);
    int loadUserDict(int speakerID, int dictIndex, String dictPathName) throws VwException;
    int unloadUserDict(int speakerID, int dictIndex) throws VwException;
    int textToFile(int speakerID, String text, String outputName, int format);
    byte[] textToOneBuffer(int speakerIdx, String pszText, int param);
    byte[] textToFrameBuffer(int speakerIdx, String pszText, int frameNum, int param);
    int TextToBufferRTN(int speakerID);
    void unloadTTS(int speakerID) throws VwException;
    void unloadAllTTS();
    void unloadOtherTTS(int speakerID);
    int TextToBufferHighlightRTN(int speakerID);
    int TextToBufferLipsyncRTN(int speakerID);
}
