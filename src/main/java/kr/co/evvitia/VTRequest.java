/*
 * Routes text-to-speech calls by speaker ID to one of three engine classes (101 to PAUL, 103 to
 * JULIE, 400 to VIOLETA), and hands playback control to a playsound VTPlay built around the
 * caller's Handler. The static synthesis methods read pitch, speed, volume, pause and the
 * per-speaker dictionary index from VTGlobalConfig on every call. The load and unload methods wrap
 * engine exceptions in VwException and return -55 when input is rejected or no speaker matches.
 * initHighlightAudio resets shared static playback state in PlaysoundAudio and posts MESSAGE_STOP
 * to the Handler.
 */
package kr.co.evvitia;

import android.os.Handler;

import kr.co.evvitia.common.MessageTypes;
import kr.co.evvitia.common.VTGlobalConfig;
import kr.co.evvitia.common.VTRequestable;
import kr.co.evvitia.common.VwException;
import kr.co.evvitia.highlight.VTPlay;
import kr.co.evvitia.playsound.PlaysoundAudio;

/**
 * Interface for requesting various TTS-related processes
 *
 */
public class VTRequest implements VTRequestable {

    /**
     * Built in the constructor with the same Handler; the four sound-control methods delegate to
     * it.
     */
    kr.co.evvitia.playsound.VTPlay vtPlaySound;
    VTPlay vtPlayHighlight;
    kr.co.evvitia.lipsync.VTPlay vtPlayLipsync;
    /**
     * Receives MESSAGE_STOP from initHighlightAudio and is also passed to vtPlaySound, so both
     * report to the same target.
     */
    Handler handler;

	public VTRequest(Handler handler) {
        this.handler = handler;
        vtPlaySound = new kr.co.evvitia.playsound.VTPlay(handler);
	}

    /**
     * Does nothing when no shared AudioTrack exists, so no MESSAGE_STOP is posted in that case;
     * otherwise stop then flush drops audio not yet played before the counters and flags are
     * cleared.
     */
    public void initHighlightAudio() {
        if (PlaysoundAudio.audioTrack != null) {
            PlaysoundAudio.audioTrack.stop();
            PlaysoundAudio.audioTrack.flush();

            // Resetting the written-size counter and the pause and write flags lets the next write
            // start from a clean state instead of resuming where the old stream stopped.
            PlaysoundAudio.iTotalWrittenSize = 0;
            PlaysoundAudio.pauseTTB = false;
            PlaysoundAudio.pauseWrite = false;
            PlaysoundAudio.isPaused = false;
            PlaysoundAudio.isWrited = false;

            // Sent last, after state is reset, so a handler reacting to the stop sees the cleared
            // flags.
            handler.obtainMessage(MessageTypes.MESSAGE_STOP).sendToTarget();
        }
    }

	/**
	 * TTS mode
	 */
	public void playSound() {
		if(vtPlaySound != null)
            vtPlaySound.vtPlayTTS();
	}

    /**
     * TTS mode
     */
    public void stopSound() {
        if(vtPlaySound != null)
            vtPlaySound.vtStopTTS();
    }

    /**
     * TTS mode
     */
    public void pauseSound() {
        if(vtPlaySound != null)
            vtPlaySound.vtPauseTTS();
    }

    /**
     * TTS mode
     */
    public void resumeSound() {
        if(vtPlaySound != null)
            vtPlaySound.vtResumeTTS();
    }
	

	 /**
     * thread safe
     */
    public synchronized static byte[] textToBuffer(int speakerID, String pcm, int mutiFrameFlag) {
		// Stays null for a speaker ID other than 101, 103 or 400, or when the engine throws.
		byte[] res = null;
		try{	
	        switch(speakerID){
	        case 101:
	        	// Voice settings come from VTGlobalConfig at call time, so changing them there
	        	// affects the next call without reloading the engine.
	        	res = PAUL.TextToBuffer(0, pcm, mutiFrameFlag,
	                    VTGlobalConfig.getPitch(), VTGlobalConfig.getSpeed(), VTGlobalConfig.getVolume(),
	                    VTGlobalConfig.getPause(), VTGlobalConfig.getDictidx(speakerID), -1);
	        
	        	break;
	        case 103:
	        	res = JULIE.TextToBuffer(0, pcm, mutiFrameFlag,
	                    VTGlobalConfig.getPitch(), VTGlobalConfig.getSpeed(), VTGlobalConfig.getVolume(),
	                    VTGlobalConfig.getPause(), VTGlobalConfig.getDictidx(speakerID), -1);

	        	break;
	        case 400:
	        	res = VIOLETA.TextToBuffer(0, pcm, mutiFrameFlag,
	                    VTGlobalConfig.getPitch(), VTGlobalConfig.getSpeed(), VTGlobalConfig.getVolume(),
	                    VTGlobalConfig.getPause(), VTGlobalConfig.getDictidx(speakerID), -1);
	        	break;
	        }		
		}	
		catch(Exception e){
			// synthesis failure yields a null buffer
		}	
		
		return res;
	}

	 /**
     * thread safe; highlight mode, the engine also fills HighlightConfig.highlightMessage
     */
    public synchronized static byte[] textToBufferHighlight(int speakerID, String pcm, int mutiFrameFlag) {
		byte[] res = null;
		try{
	        switch(speakerID){
	        case 101:
	        	res = PAUL.TextToBufferHighlight(0, pcm, mutiFrameFlag,
	                    VTGlobalConfig.getPitch(), VTGlobalConfig.getSpeed(), VTGlobalConfig.getVolume(),
	                    VTGlobalConfig.getPause(), VTGlobalConfig.getDictidx(speakerID), -1);
	        	break;
	        case 103:
	        	res = JULIE.TextToBufferHighlight(0, pcm, mutiFrameFlag,
	                    VTGlobalConfig.getPitch(), VTGlobalConfig.getSpeed(), VTGlobalConfig.getVolume(),
	                    VTGlobalConfig.getPause(), VTGlobalConfig.getDictidx(speakerID), -1);
	        	break;
	        case 400:
	        	res = VIOLETA.TextToBufferHighlight(0, pcm, mutiFrameFlag,
	                    VTGlobalConfig.getPitch(), VTGlobalConfig.getSpeed(), VTGlobalConfig.getVolume(),
	                    VTGlobalConfig.getPause(), VTGlobalConfig.getDictidx(speakerID), -1);
	        	break;
	        }
		}
		catch(Exception e){
			// synthesis failure yields a null buffer
		}
		return res;
	}

	 /**
     * thread safe; lipsync mode, the engine also fills LipsyncConfig.lipsyncMessage
     */
    public synchronized static byte[] textToBufferLipsync(int speakerID, String pcm, int mutiFrameFlag) {
		byte[] res = null;
		try{
	        switch(speakerID){
	        case 101:
	        	res = PAUL.TextToBufferLipsync(0, pcm, mutiFrameFlag,
	                    VTGlobalConfig.getPitch(), VTGlobalConfig.getSpeed(), VTGlobalConfig.getVolume(),
	                    VTGlobalConfig.getPause(), VTGlobalConfig.getDictidx(speakerID), -1);
	        	break;
	        case 103:
	        	res = JULIE.TextToBufferLipsync(0, pcm, mutiFrameFlag,
	                    VTGlobalConfig.getPitch(), VTGlobalConfig.getSpeed(), VTGlobalConfig.getVolume(),
	                    VTGlobalConfig.getPause(), VTGlobalConfig.getDictidx(speakerID), -1);
	        	break;
	        case 400:
	        	res = VIOLETA.TextToBufferLipsync(0, pcm, mutiFrameFlag,
	                    VTGlobalConfig.getPitch(), VTGlobalConfig.getSpeed(), VTGlobalConfig.getVolume(),
	                    VTGlobalConfig.getPause(), VTGlobalConfig.getDictidx(speakerID), -1);
	        	break;
	        }
		}
		catch(Exception e){
			// synthesis failure yields a null buffer
		}
		return res;
	}


	@Override
	public String getEngineVersion(int speakerID) {
		return null;
	}


    /**
     * thread safe
     */
	@Override
    public int loadEngine(String DbPath, int speakerID, byte[] SIG) throws VwException {
    	// -55 is returned when the arguments are rejected or the speaker ID matches no case.
    	int iRet = -55;
    	
        // Requires a non-empty path, a positive ID and a non-null SIG; otherwise the engine is
        // never touched.
        if(DbPath == null || DbPath.length() == 0 || speakerID <= 0 || SIG == null)
            return iRet;


        switch(speakerID){
        case 101:
        	// The engine's own return code is passed back unchanged.
        	try{ iRet = PAUL.LOADTTS(DbPath, SIG);}
            catch(Exception e){
                throw new VwException(e);
            }
        	
            break;
        case 103:
            try{ iRet = JULIE.LOADTTS(DbPath, SIG);}
            catch(Exception e){
                throw new VwException(e);
            }

        	break;
        case 400:
            try{ iRet = VIOLETA.LOADTTS(DbPath, SIG);}
            catch(Exception e){
                throw new VwException(e);
            }

        	break;
        }	
        return iRet;
    }


	@Override
    public void unloadTTS(int speakerID) throws VwException {
        switch(speakerID) {
            case 101:
                try {
                    PAUL.UNLOADTTS();
                }
                catch(Exception e) {
                    throw new VwException(e);
                }
                break;

            case 103:
                try {
                    JULIE.UNLOADTTS();

                } catch(Exception e) {
                    throw new VwException(e);
                }
                break;

            case 400:
                try {
                    VIOLETA.UNLOADTTS();
                } catch(Exception e) {
                    throw new VwException(e);
                }
                break;
        }
    }
	
	@Override
    public void unloadOtherTTS(int speakerID) {
    }
	

	@Override
    public void unloadAllTTS() {
		// Unloads the three engines one after another in the order PAUL, JULIE, VIOLETA.
		PAUL.UNLOADTTS();
		JULIE.UNLOADTTS();
		VIOLETA.UNLOADTTS();
    }
	

	@Override
    public void setContextPath(String linkdicdb, int speakerID) {
		if(linkdicdb == null ||linkdicdb.length() == 0) return;
    }	
	

	@Override
    public int loadUserDict(int speakerID, int this_dicidx, String udicdatapath) throws VwException {
        // The dictionary index and path go to the engine unchecked; only an unmatched speaker ID
        // leaves -55.
        int iRet = -55;
		try{	
	        switch(speakerID)
	        {
			case 101:
				iRet = PAUL.LOADUserDict(this_dicidx, udicdatapath);
				break;
			case 103:
				iRet = JULIE.LOADUserDict(this_dicidx, udicdatapath);
				break;
	        case 400:
				iRet = VIOLETA.LOADUserDict(this_dicidx, udicdatapath);
				break;		        		        		        	
	        }		
		}	
		catch(Exception e){
            throw new VwException(e);
		}	
		return iRet;
    }


	@Override
    public int unloadUserDict(int speakerID, int dictidx) throws VwException {
        int iRet = -55;
    	// Only indexes 0 and 1 are accepted; for example 2 or -1 returns -55 without calling an
    	// engine.
    	if(dictidx > 1 || dictidx < 0) return iRet;
    	
		try{	
	        switch(speakerID){
	        case 101:
	        	iRet = PAUL.UNLOADUserDict(dictidx);
	        	break;
	        case 103:
	    		iRet = JULIE.UNLOADUserDict(dictidx);
	        	break;
	        case 400:
	    		iRet = VIOLETA.UNLOADUserDict(dictidx);
	    		break;		        		        		        	
	        }
		}	
		catch(Exception e){
            throw new VwException(e);
		}		
    	return iRet;
    }	
	

	@Override
    public void setPitchSpeedVolumePause(int speakerID, int _pitch, int _speed, int _volume, int _pause)  throws VwException {
        // Non-positive IDs return at once; a positive unknown ID falls through the switch with no
        // effect.
        if(speakerID <= 0) return;
    	try{	
	        switch(speakerID){
	        case 101:		
	        	// Sets the values on the engine only; this method does not write VTGlobalConfig,
	        	// whose values the synthesis methods pass on each call.
	        	PAUL.SetPitchSpeedVolumePause(_pitch, _speed, _volume, _pause);
	        	break;
	        	
	        case 103:
		        JULIE.SetPitchSpeedVolumePause(_pitch, _speed, _volume, _pause);

	        	break;
	        case 400:		
	        	VIOLETA.SetPitchSpeedVolumePause(_pitch, _speed, _volume, _pause);
	        	break;
	        }
    	}
    	catch(Exception e)
    	{
            throw new VwException(e);
    	}
    }

    @Override
    public void setCommaPause(int speakerID, int _commapause) throws VwException {
        // Same guard as setPitchSpeedVolumePause: non-positive IDs return early and unknown
        // positive IDs do nothing.
        if(speakerID <= 0) return;
        try {
            switch(speakerID) {
                case 101:
                    PAUL.SetCommaPause(_commapause);
                    break;

                case 103:
                    JULIE.SetCommaPause(_commapause);
                    break;

                case 400:
                    VIOLETA.SetCommaPause(_commapause);
                    break;
            }
        } catch(Exception e) {
            throw new VwException(e);
        }
    }


	/**
	 * Returns null for every speaker without calling an engine.
	 */
	@Override
	public byte[] textToOneBuffer(int speakerID, String pcm, int isContext) {
		return null;
	}
	

	/**
	 * Returns 0 for every speaker without calling an engine.
	 */
	@Override
    public int textToFile(int speakerID, String text, String wavePath, int flag) {
		return 0;
	}

	@Override
	public byte[] textToFrameBuffer(int speakerID, String pcm, int isContext,
			int frameSize) {
		return null;
	}
	


	/**
	 * Each of the three RTN methods returns 0 for every speaker without consulting an engine.
	 */
	@Override
	public int TextToBufferRTN(int speakerID) {
		return 0;
	}


	@Override
	public int TextToBufferLipsyncRTN(int speakerID) {
		return 0;
	}


	@Override
	public int TextToBufferHighlightRTN(int speakerID) {
		return 0;
	}

}
