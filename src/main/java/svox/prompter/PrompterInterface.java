/*
 * Wraps a native prompter handle and forwards each speech operation to the shared application
 * controller by name. Each method packs the instance's handle into slot 0 of a native-backed
 * argument array, adds its own arguments, calls executeFunction with a fully qualified function
 * name, then releases the arguments. A controller-level failure becomes a RuntimeException. For
 * every method except getState, slot 0 of the result carries a prompter ResultCode that is
 * rethrown unless it is RC_OK, and later slots carry return and output values. Instances come only
 * from __fromParamValue, which turns a userdata parameter into a wrapper, and all of them share
 * the one static controller.
 */
package svox.prompter;

import svox.jni.ApplicationController;
import svox.jni.ArrayParamValue;
import svox.jni.ParamType;
import svox.jni.ParamValue;
import svox.jni.Utils;

/**
 * 
 * Class to control prompter instances.
 * 
 */
public final class PrompterInterface {
    /**
     * One controller is obtained when the class loads and serves every instance. All native work
     * goes through its executeFunction, selected by the name string each method passes.
     */
    private static final ApplicationController mAppControl = Utils.applicationController();
    /**
     * Marker type whose only use here is as the first constructor parameter; dummy is the single
     * instance passed in.
     */
    static class Dummy {};
    static final Dummy dummy = new Dummy();

    /**
     * Native handle this wrapper stands for. It is assigned only in the constructor and sent as
     * argument 0 of every native call. It is never 0 in a constructed instance, because
     * __fromParamValue returns null for a zero handle.
     */
    private long __userdata;

    /**
     * Exposes the handle so this prompter can be marshalled as a userdata argument, in the same
     * way this class reads audioOut.__getUserData() and eventAdapter.__getUserData().
     */
    public final long __getUserData() { return __userdata; }
    /**
     * Private, so the shown code creates instances only through __fromParamValue; the Dummy
     * argument is not read.
     */
    private PrompterInterface(Dummy d, long userdata) {
        this.__userdata = userdata;
    }

    /**
     * Converts a userdata parameter into a wrapper. Any other base type throws, a failed read
     * throws, and a handle of 0 yields null. For example, a param holding 0 returns null, while
     * one holding a non-zero handle returns a new PrompterInterface around it. Each call builds a
     * new object, so two calls for the same handle give distinct wrappers that compare unequal
     * with ==.
     */
    public static PrompterInterface __fromParamValue(ParamValue param) {
        if (param.getType() != ParamType.BaseType.USERDATA) {
            throw new RuntimeException("Can't convert param value to svox.prompter.PrompterInterface: Type is not userdata.");
        }

        // getValue writes into a caller-supplied array, so a one-element long array receives the
        // handle. It starts at 0 before the read.
        long[] result = new long[1]; 
        result[0] = 0;
        if (!param.getValue(result)) {
            throw new RuntimeException("Can't convert param value to svox.prompter.PrompterInterface: getValue failed");
        }
        return result[0] == 0 ? null : new PrompterInterface(dummy, result[0]);
    }

    
    /**
     * Get an identification string from the Prompter.
     * @return 	String to ident the Prompter.
     * 
     * @param type 	The format of the version identification.
     */  
    public final String getVersion(VersionId type) {
        // Two arguments are sent: the handle, then the version format.
        ArrayParamValue args = new ArrayParamValue();
        args.resize(2);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            // The temporary wrapper is released with delete() as soon as it is stored in args. The
            // same create, set and delete step repeats for every argument in this class.
            p.delete();
        }
        {
            // Enum arguments are marshalled from two parts, value() and id(), passed together to
            // one ParamValue constructor.
            ParamValue p = new ParamValue(type.value(), type.id());
            args.set(1, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        // The string is the lookup key on the controller side, so it must match the registered
        // name exactly. Renaming the Java method does not change it.
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.getVersion", args, result);
        // args is released right after the call and before any check, so it is freed on both the
        // failure path and the success path.
        args.delete();
        // A non-OK controller code means the dispatch itself failed. It is reported as an
        // unchecked RuntimeException carrying that code, after result is freed.
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call getVersion: " + rc);
        }
        {
            // Slot 0 of the result holds the prompter's own status. Any value other than RC_OK is
            // thrown as that ResultCode object, once result has been freed.
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                // rethrow$ never returns normally, so throwing its return value only tells the
                // compiler that this path ends. The ResultCode escapes even from methods like this
                // one that declare no throws clause.
                throw rethrow$(exception);
            }
        }
        String resultValue;
        {
            // Slot 1 holds the return value. It is read before result.delete() below, because
            // delete releases the storage that result.get reads from.
            resultValue = Utils.paramValueTo_String(result.get(1));
        }
        result.delete();
        return resultValue;
    }



    /**
     * 
     * Sets the TTS-voice.
     * 
     * @param voiceName
     * @param langCode
     */  
    public final void setVoice(String voiceName, String langCode) throws ResultCode {
        // Three arguments are sent in order: handle, voice name, then language code. Each string
        // is first converted with string2CommonString.
        ArrayParamValue args = new ArrayParamValue();
        args.resize(3);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        {
            ParamValue p = new ParamValue(Utils.string2CommonString(voiceName));
            args.set(1, p);
            p.delete();
        }
        {
            ParamValue p = new ParamValue(Utils.string2CommonString(langCode));
            args.set(2, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        // A prompter status other than RC_OK surfaces as the ResultCode named in the throws
        // clause. A controller failure is a RuntimeException instead, so callers that catch only
        // ResultCode will not see it.
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.setVoice", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call setVoice: " + rc);
        }
        {
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                throw rethrow$(exception);
            }
        }
        result.delete();
    }



    /**
     * 
     * Gets the current TTS-voice; the language code is stored in langCode[0].
     * 
     */  
    public final String getVoice(String[] langCode) {
        // Only the handle is sent. The voice name comes back in result slot 1 and the language
        // code in slot 2.
        ArrayParamValue args = new ArrayParamValue();
        args.resize(1);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.getVoice", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call getVoice: " + rc);
        }
        {
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                throw rethrow$(exception);
            }
        }
        String resultValue;
        {
            resultValue = Utils.paramValueTo_String(result.get(1));
            {
                // langCode must be non-null with length at least 1. Only element 0 is written, and
                // only after the status check has passed, so when an earlier step throws it keeps
                // its old value.
                langCode[0] = Utils.paramValueTo_String(result.get(2));
            }
        }
        result.delete();
        return resultValue;
    }



    /**
     * 
     * Sets the speech parameter value. 
     * 
     * @param id  
     * @param value  
     */  
    public final void setParam(TTSParamId id, int value) throws ResultCode {
        // Sends the handle, the parameter id as a value and id pair, and the int value, under the
        // native name setParam.
        ArrayParamValue args = new ArrayParamValue();
        args.resize(3);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        {
            ParamValue p = new ParamValue(id.value(), id.id());
            args.set(1, p);
            p.delete();
        }
        {
            // The int is passed through ParamValue's int constructor with no range check on the
            // Java side. The four-argument getParam reports the range and default for an id.
            ParamValue p = new ParamValue(value);
            args.set(2, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.setParam", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call setParam: " + rc);
        }
        {
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                throw rethrow$(exception);
            }
        }
        result.delete();
    }



    /**
     * 
     * Sets a string parameter value.
     * @param id  
     * @param value  
     */  
    public final void setParam(TTSParamId id, String value) {
        ArrayParamValue args = new ArrayParamValue();
        args.resize(3);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        {
            ParamValue p = new ParamValue(id.value(), id.id());
            args.set(1, p);
            p.delete();
        }
        {
            // The string value goes through string2CommonString, like every other string argument
            // in this class.
            ParamValue p = new ParamValue(Utils.string2CommonString(value));
            args.set(2, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        // This overload dispatches to setParamString rather than setParam, so the two Java
        // overloads reach different native functions.
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.setParamString", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call setParamString: " + rc);
        }
        {
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                throw rethrow$(exception);
            }
        }
        result.delete();
    }



    /**
     * 
     * Gets the speech parameter value. 
     * 
     * @param id 
    */  
    public final int getParam(TTSParamId id) throws ResultCode {
        // Sends the handle and the id, and returns result slot 1 converted with paramValueTo_int.
        ArrayParamValue args = new ArrayParamValue();
        args.resize(2);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        {
            ParamValue p = new ParamValue(id.value(), id.id());
            args.set(1, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.getParam", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call getParam: " + rc);
        }
        {
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                throw rethrow$(exception);
            }
        }
        int resultValue;
        {
            resultValue = Utils.paramValueTo_int(result.get(1));
        }
        result.delete();
        return resultValue;
    }



    /**
     * 
     * Gets the speech parameter value together with its range and default value.
     * @param id 
     * @param rangeMin 
     * @param rangeMax 
     * @param defVal 
    */  
    public final int getParam(TTSParamId id, int[] rangeMin, int[] rangeMax, int[] defVal) {
        // Takes the same two arguments as getParam, but the native getParamEx returns four values:
        // current value, minimum, maximum and default, in slots 1 to 4.
        ArrayParamValue args = new ArrayParamValue();
        args.resize(2);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        {
            ParamValue p = new ParamValue(id.value(), id.id());
            args.set(1, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        // Dispatches under getParamEx even though the Java method shares the name getParam with
        // the overload above.
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.getParamEx", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call getParamEx: " + rc);
        }
        {
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                throw rethrow$(exception);
            }
        }
        int resultValue;
        {
            resultValue = Utils.paramValueTo_int(result.get(1));
            {
                // Each out array must be non-null with length at least 1. For example, if slots 1
                // to 4 hold 50, 0, 100 and 50, the method returns 50 and sets rangeMin[0]=0,
                // rangeMax[0]=100 and defVal[0]=50.
                rangeMin[0] = Utils.paramValueTo_int(result.get(2));
            }
            {
                rangeMax[0] = Utils.paramValueTo_int(result.get(3));
            }
            {
                defVal[0] = Utils.paramValueTo_int(result.get(4));
            }
        }
        result.delete();
        return resultValue;
    }



    /**
     * 
     * Gets a string parameter value.
     * 
     * @param id
     * 
     */  
    public final String getParamString(TTSParamId id) {
        // Reads a string parameter. The id is sent as a value and id pair, and slot 1 of the
        // result is converted with paramValueTo_String.
        ArrayParamValue args = new ArrayParamValue();
        args.resize(2);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        {
            ParamValue p = new ParamValue(id.value(), id.id());
            args.set(1, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.getParamString", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call getParamString: " + rc);
        }
        {
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                throw rethrow$(exception);
            }
        }
        String resultValue;
        {
            resultValue = Utils.paramValueTo_String(result.get(1));
        }
        result.delete();
        return resultValue;
    }



    /**
     * 
     * Plays a soundfile.
     * 
     * @param path 
     */  
    public final void playAudioFile(String path) {
        // The path is converted and passed as is. No check on the Java side confirms that the file
        // exists, so any problem arrives only as the status in slot 0 or as a controller failure.
        ArrayParamValue args = new ArrayParamValue();
        args.resize(2);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        {
            ParamValue p = new ParamValue(Utils.string2CommonString(path));
            args.set(1, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.playAudioFile", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call playAudioFile: " + rc);
        }
        {
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                throw rethrow$(exception);
            }
        }
        result.delete();
    }



    /**
     * 
     * <p>Play a text file.</p>
     * <p>Specify the textfile and its character set.</p>
     * @param fileName 
     * @param encoding 
     */  
    public final void playTextFile(String fileName, String encoding) {
        // fileName and encoding are sent as two separate strings in that order. Swapping them
        // would pass the character set as the file name.
        ArrayParamValue args = new ArrayParamValue();
        args.resize(3);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        {
            ParamValue p = new ParamValue(Utils.string2CommonString(fileName));
            args.set(1, p);
            p.delete();
        }
        {
            ParamValue p = new ParamValue(Utils.string2CommonString(encoding));
            args.set(2, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.playTextFile", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call playTextFile: " + rc);
        }
        {
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                throw rethrow$(exception);
            }
        }
        result.delete();
    }



    /**
     * 
     * <p>Play a text string.</p>
     * <p>Specify the text string and its character set.</p>  
     * @param text
     * @param encoding
     */  
    public final void playString(String text, String encoding) throws ResultCode {
        // Declares throws ResultCode, unlike playTextFile, although both can throw it through
        // rethrow$ when slot 0 is not RC_OK.
        ArrayParamValue args = new ArrayParamValue();
        args.resize(3);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        {
            ParamValue p = new ParamValue(Utils.string2CommonString(text));
            args.set(1, p);
            p.delete();
        }
        {
            ParamValue p = new ParamValue(Utils.string2CommonString(encoding));
            args.set(2, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.playString", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call playString: " + rc);
        }
        {
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                throw rethrow$(exception);
            }
        }
        result.delete();
    }



    /**
     * 
     * Set the current position marker.
     * 
     * @param marker
     */  
    public final void setPositionMarker(String marker) {
        // Only the handle and the converted marker string are sent. Nothing comes back except the
        // status in slot 0.
        ArrayParamValue args = new ArrayParamValue();
        args.resize(2);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        {
            ParamValue p = new ParamValue(Utils.string2CommonString(marker));
            args.set(1, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.setPositionMarker", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call setPositionMarker: " + rc);
        }
        {
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                throw rethrow$(exception);
            }
        }
        result.delete();
    }



    /**
     * 
     * Abort a running playback.
     */  
    public final void abort() throws ResultCode {
        // abort, pause, resume and waitUntilFinished each send only the handle and read only the
        // status from slot 0. They differ only in the native function name they dispatch to.
        ArrayParamValue args = new ArrayParamValue();
        args.resize(1);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.abort", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call abort: " + rc);
        }
        {
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                throw rethrow$(exception);
            }
        }
        result.delete();
    }



    /**
     * 
     * Pause an ongoing speech output.
     */  
    public final void pause() {
        ArrayParamValue args = new ArrayParamValue();
        args.resize(1);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        // Dispatches under pause; resume below must be used on the same handle to continue.
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.pause", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call pause: " + rc);
        }
        {
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                throw rethrow$(exception);
            }
        }
        result.delete();
    }



    /**
     * 
     * Resume a paused speech output.
     */  
    public final void resume() {
        ArrayParamValue args = new ArrayParamValue();
        args.resize(1);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        // Same single-argument form as pause, dispatched under resume.
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.resume", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call resume: " + rc);
        }
        {
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                throw rethrow$(exception);
            }
        }
        result.delete();
    }



    /**
     * 
     * Wait until the playback is finished. 
     */  
    public final void waitUntilFinished() {
        ArrayParamValue args = new ArrayParamValue();
        args.resize(1);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        // Whether this blocks is up to the native function. The Java side returns once
        // executeFunction returns and the status check passes.
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.waitUntilFinished", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call waitUntilFinished: " + rc);
        }
        {
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                throw rethrow$(exception);
            }
        }
        result.delete();
    }



    /**
     * 
     * Skip by the specified count.
     * 
     * @param count
     */  
    public final void skip(int count) {
        ArrayParamValue args = new ArrayParamValue();
        args.resize(2);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        {
            // count is passed unchanged as an int, and its sign and meaning are left to the native
            // function.
            ParamValue p = new ParamValue(count);
            args.set(1, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.skip", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call skip: " + rc);
        }
        {
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                throw rethrow$(exception);
            }
        }
        result.delete();
    }



    /**
     * 
     * Get the current state.
     */  
    public final PState getState() {
        // Unlike the other methods, getState reads no status from slot 0. Slot 0 is converted
        // directly to a PState, so only a failed dispatch is reported, as a RuntimeException.
        ArrayParamValue args = new ArrayParamValue();
        args.resize(1);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.getState", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call getState: " + rc);
        }
        PState resultValue;
        {
            // There is no RC_OK check here; the PState is taken from slot 0 as it arrives, before
            // result is freed.
            resultValue = svox.prompter.PState.__fromParamValue(result.get(0));
        }
        result.delete();
        return resultValue;
    }



    /**
     * 
     * Set an <c>AudioOutputInterface</c>.
     * Set <c>null</c> to unregister it.
     */  
    public final void setAudioOutput(AudioOutputInterface audioOut) throws ResultCode {
        ArrayParamValue args = new ArrayParamValue();
        args.resize(2);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        {
            // A null audioOut maps to handle 0, the same zero that __fromParamValue turns back
            // into null.
            ParamValue p = new ParamValue(audioOut != null ? audioOut.__getUserData() : 0);
            args.set(1, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.setAudioOutput", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call setAudioOutput: " + rc);
        }
        {
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                throw rethrow$(exception);
            }
        }
        result.delete();
    }



    /**
     * 
     * Set a <c>PrompterEventAdapter</c> to receive notifications.
     * Set <c>null</c> to unregister the notification handler.
     */  
    public final void setEventAdapter(PrompterEventAdapter eventAdapter) throws ResultCode {
        ArrayParamValue args = new ArrayParamValue();
        args.resize(2);
        {
            ParamValue p = new ParamValue(this == null ? 0 : this.__getUserData());
            args.set(0, p);
            p.delete();
        }
        {
            // As in setAudioOutput, a null adapter is sent as handle 0, and a non-null one as its
            // own __getUserData() handle.
            ParamValue p = new ParamValue(eventAdapter != null ? eventAdapter.__getUserData() : 0);
            args.set(1, p);
            p.delete();
        }
        ArrayParamValue result = new ArrayParamValue();
        svox.jni.ResultCode rc = mAppControl.executeFunction("svox.prompter.PrompterInterface.setEventAdapter", args, result);
        args.delete();
        if (rc != svox.jni.ResultCode.RC_OK) {
            result.delete();
            throw new RuntimeException("Failed to call setEventAdapter: " + rc);
        }
        {
            svox.prompter.ResultCode exception = svox.prompter.ResultCode.__fromParamValue(result.get(0));
            if (exception != svox.prompter.ResultCode.RC_OK) {
                result.delete();
                throw rethrow$(exception);
            }
        }
        result.delete();
    }


    // Throws the given throwable without declaring it as a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, and T is inferred as RuntimeException
        // at each call site. The compiler therefore accepts a checked Throwable such as ResultCode
        // being thrown from a method that does not declare it, and nothing is wrapped.
        throw (T) thrown;
    }
}
