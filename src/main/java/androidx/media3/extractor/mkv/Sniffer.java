/*
 * Packs many unrelated helpers into one type whose two fields, scratch and peekLength, take a
 * different meaning in each role, chosen by the constructor or static factory that builds the
 * instance. The roles are a countdown callback, a bottom-sheet state command, an HMAC-keyed EC key
 * agreement, a color selector list with a default color, two variable-length integer readers, a
 * cursor lookup over a SparseArray, a fixed-size array pool, a hashed token fingerprint encoder,
 * and a lazily loaded codec list. Each method casts scratch to the type its role expects. Calling
 * a method on an instance built for another role therefore fails with ClassCastException or reads
 * a meaningless peekLength.
 */
package androidx.media3.extractor.mkv;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Base64OutputStream;
import android.util.JsonWriter;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import androidx.compose.material.SnackbarDuration$EnumUnboxingSharedUtility;
import androidx.constraintlayout.core.ArrayRow;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.session.MediaLibraryService$MediaLibrarySession;
import androidx.mediarouter.app.MediaRouteButton$MediaRouterCallback;

import com.valroto.fts.mobile.player.BackgroundPlaybackService;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zzah;
import com.google.android.gms.internal.ads.zzaar;
import com.google.android.gms.internal.ads.zzanh;
import com.google.android.gms.internal.ads.zzanl;
import com.google.android.gms.internal.ads.zzavl;
import com.google.android.gms.internal.ads.zzavn;
import com.google.android.gms.internal.ads.zzbqg;
import com.google.android.gms.internal.ads.zzbzy;
import com.google.android.gms.internal.ads.zzbzz;
import com.google.android.gms.internal.ads.zzdy;
import com.google.android.gms.internal.ads.zzfb;
import com.google.android.gms.internal.ads.zzfck;
import com.google.android.gms.internal.ads.zzfne;
import com.google.android.gms.internal.ads.zzfya;
import com.google.android.gms.internal.ads.zzsk;
import com.google.android.gms.internal.ads.zzwa;
import com.google.android.gms.internal.pal.zzho;
import com.google.android.gms.internal.pal.zzkj;
import com.google.android.gms.internal.pal.zzoc;
import com.google.android.gms.internal.pal.zzol;
import com.google.android.gms.internal.pal.zzxz;
import com.google.android.gms.internal.pal.zzzf;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.base.Splitter;
import com.urbanairship.actions.ActionCompletionCallback;
import com.urbanairship.android.layout.property.ColorSelector;
import com.urbanairship.automation.AutomationEngine$ScheduleExecutorCallback;
import com.urbanairship.json.JsonException;
import com.urbanairship.json.JsonList;
import com.urbanairship.json.JsonMap;
import com.urbanairship.json.JsonValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;

import javax.crypto.Mac;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType;

import okhttp3.FormBody$Builder;

/**
 * Implements several callback interfaces at once, so one instance can be handed to any of them,
 * but only the methods matching how it was constructed work.
 */
public final class Sniffer implements zzbzy, zzfya, Continuation,
        zzsk, zzoc, AccessibilityViewCommand,
        ActionCompletionCallback {
    /**
     * Role payload, cast on every use: a callback, a bottom sheet, an HMAC helper, a selector
     * list, a byte buffer, a SparseArray, an Object[] pool, or a cached codec array.
     */
    public Object scratch;
    /**
     * Role integer: a pending count, a sheet state, a key variant 1 to 3, a default color, a
     * bytes-peeked total, a SparseArray cursor, a pool fill count, a queue capacity, or a
     * MediaCodecList kind.
     */
    public int peekLength;

    public Sniffer() {
    }

    /**
     * Counts down outstanding completions and fires the callback only when the count hits exactly
     * zero; starting at 3 fires on the third call, and any later call drives it negative so it
     * never fires again.
     */
    @Override
    public void onFinish(Splitter args) {
        if (--this.peekLength == 0) {
            ((AutomationEngine$ScheduleExecutorCallback) this.scratch).onFinish();
        }
    }

    @Override
    public Object then(Task task) {
        Boolean result;
        // On success, builds a request from the task result and the payload serialized from the
        // builder in scratch, tags it with peekLength and sends it with zzc; a failed task skips
        // all of this and yields false.
        if (task.isSuccessful()) {
            zzfne fwbPool = (zzfne) task.getResult();
            zzanh builder = (zzanh) this.scratch;
            byte[] readPayload = ((zzanl) builder.zzal()).zzax();
            zzho request = new zzho(fwbPool, readPayload, 9);
            request.zzd = this.peekLength;
            request.zzc();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Moves the bottom sheet to the state stored in peekLength and always reports the command as
     * handled.
     */
    @Override
    public boolean perform(View host) {
        BottomSheetBehavior bottomSheet = (BottomSheetBehavior) this.scratch;
        bottomSheet.setState(this.peekLength);
        return true;
    }

    /**
     * The incoming object must be a String; it is forwarded with peekLength as the first argument.
     */
    @Override
    public void zzb(Object holder) {
        String entry = (String) holder;
        zzfck requestConfig = (zzfck) this.scratch;
        requestConfig.zzb(this.peekLength, entry);
    }

    /**
     * The failure is only logged under a fixed tag and is not rethrown.
     */
    @Override
    public void zza(Throwable exception) {
        zzt.zza.zzh.zzu("BufferingUrlPinger.attributionReportingManager", exception);
    }

    @Override
    public byte[] zzb() {
        byte[] info;
        int keyLength = this.peekLength;
        // Maps the key variant to its info bytes: 1 gives zzc, 2 gives zzd, and any other value,
        // including 0, falls to zze. This matches the variants 1, 2 and 3 that the zzc factory
        // stores.
        switch (keyLength - 1) {
            case 0:
                info = zzol.zzc;
                break;
            case 1:
                info = zzol.zzd;
                break;
            default:
                info = zzol.zze;
                break;
        }
        return info;
    }

    @Override
    public void zza(JsonWriter writer) throws IOException {
        // Writes an object of the form params → firstline → code, with peekLength as the code (200
        // gives "code":200); the headers are then written into params after firstline is closed,
        // so both end up as siblings.
        writer.name("params").beginObject();
        writer.name("firstline").beginObject();
        writer.name("code").value(this.peekLength);
        writer.endObject();
        Map headers = (Map) this.scratch;
        zzbzz.zzr(writer, headers);
        writer.endObject();
    }

    /**
     * Generates an ephemeral EC key pair on the curve picked by peekLength and derives a shared
     * secret with the recipient public key decoded from the given bytes. The secret comes from a
     * labeled extract step ("eae_prk") and then a labeled expand step ("shared_secret"), both
     * using the HMAC held in scratch. The expand output is exactly one MAC length long. The result
     * carries that secret together with the encoded ephemeral public key, which the recipient
     * needs in order to derive the same secret.
     */
    @Override
    public FormBody$Builder zza(byte[] salt) throws GeneralSecurityException {
        byte[][] dhInput = new byte[4][];
        byte[][] extractInput = new byte[5][];
        byte[][] expandInput = new byte[2][];
        int keyLength = this.peekLength;
        ECParameterSpec paramSpec = zzzf.zzk(keyLength);
        KeyPairGenerator keyGen = (KeyPairGenerator) zzxz.zzf.zza("EC");
        keyGen.initialize(paramSpec);
        KeyPair keyPair = keyGen.generateKeyPair();
        ECParameterSpec recipientSpec = zzzf.zzk(keyLength);
        ECPublicKey recipientPublicKey = zzzf.zzj(recipientSpec, salt);
        ECPrivateKey localPrivateKey = (ECPrivateKey) keyPair.getPrivate();
        byte[] dhSharedSecret = zzzf.zzg(localPrivateKey, recipientPublicKey);
        ECPublicKey localPublicKey = (ECPublicKey) keyPair.getPublic();
        ECPoint point = localPublicKey.getW();
        ECPoint thisEphemeralPoint = point;
        byte[] thisEphemeralKey = zzzf.zzl(zzzf.zzk(keyLength).getCurve(), 1, thisEphemeralPoint);
        expandInput[0] = thisEphemeralKey;
        expandInput[1] = salt;
        // The expand context binds the ephemeral public key to the recipient key bytes, so the
        // derived secret depends on both.
        byte[] context = zzzf.zzc(expandInput);
        byte[] infoBytes = zzb();
        byte[][] infoPrefix = new byte[2][];
        infoPrefix[0] = zzol.zzm;
        infoPrefix[1] = infoBytes;
        // The suite label combines zzol.zzm with the variant info bytes from zzb(), so each
        // variant derives different keys from the same inputs.
        byte[] fullInfo = zzzf.zzc(infoPrefix);
        zzkj scratchOut = (zzkj) this.scratch;
        Mac hmac = Mac.getInstance(scratchOut.zzd_3);
        int macLength = hmac.getMacLength();
        String zeroSalt = "eae_prk";
        byte[] saltBytes = zeroSalt.getBytes(StandardCharsets.UTF_8);
        byte[] prkInput = zzol.zzo;
        dhInput[0] = prkInput;
        dhInput[1] = fullInfo;
        dhInput[2] = saltBytes;
        dhInput[3] = dhSharedSecret;
        // Extract input is the prefix bytes, the suite label, the "eae_prk" label and the raw DH
        // output in that order; zzg runs it with a null salt to give the pseudorandom key.
        byte[] prkInput2 = zzzf.zzc(dhInput);
        byte[] prk = scratchOut.zzg(prkInput2, null);
        byte[] sharedInfoCounter = zzol.zzc(2, macLength);
        byte[] sharedSecretLabel = "shared_secret".getBytes(StandardCharsets.UTF_8);
        extractInput[0] = sharedInfoCounter;
        extractInput[1] = prkInput;
        extractInput[2] = fullInfo;
        extractInput[3] = sharedSecretLabel;
        extractInput[4] = context;
        byte[] extractInfo = zzzf.zzc(extractInput);
        // Expands the pseudorandom key to macLength bytes, for example 32 for HmacSha256 and 64
        // for HmacSha512.
        byte[] sharedSecret = scratchOut.zzf(prk, extractInfo, macLength);
        FormBody$Builder result = new FormBody$Builder(23, sharedSecret, thisEphemeralKey, false);
        return result;
    }

    public static Sniffer zzc(int variant) {
        Sniffer hmac;
        // Variant 1 picks HmacSha256 with key variant 1, variant 2 picks HmacSha384 with 2, and
        // any other value, such as 3 or 7, picks HmacSha512 with 3. The stored value later selects
        // both the curve and the info bytes.
        switch (variant - 1) {
            case 0:
                hmac = new Sniffer(new zzkj("HmacSha256", 2), 1);
                break;
            case 1:
                hmac = new Sniffer(new zzkj("HmacSha384", 2), 2);
                break;
            default:
                hmac = new Sniffer(new zzkj("HmacSha512", 2), 3);
                break;
        }
        return hmac;
    }

    public static Sniffer cancel() {
        // The null notification with 2 keeps 2 through the Notification constructor, the same
        // result notification(null) gives.
        return new Sniffer((Notification) null, 2);
    }

    public Intent getMediaButtonIntent(MediaLibraryService$MediaLibrarySession mediaSession, int keyCode) {
        // Sets the session URI as data, so Intent.filterEquals tells apart the intents of
        // different sessions. The explicit component routes the intent to the service held in
        // scratch. KeyEvent action 0 is ACTION_DOWN.
        Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
        intent.setData(mediaSession.impl.sessionUri);
        BackgroundPlaybackService service = (BackgroundPlaybackService) this.scratch;
        Class<?> serviceClass = service.getClass();
        intent.setComponent(new ComponentName(service, serviceClass));
        KeyEvent keyEvent = new KeyEvent(0, keyCode);
        intent.putExtra("android.intent.extra.KEY_EVENT", keyEvent);
        return intent;
    }

    public static Sniffer fromJsonField(JsonMap json, String field) {
        // Returns null for a null or empty map, or when the field holds no non-empty map;
        // otherwise any parse error from fromJson propagates.
        if (json == null || json.map.isEmpty()) {
            return null;
        }
        JsonValue value = json.opt(field);
        JsonMap map = value.optMap();
        if (map.map.isEmpty()) {
            return null;
        }
        return fromJson(map);
    }

    public static Sniffer fromJson(JsonMap json) {
        try {
            // Requires a parsable 'default' color; each entry in 'selectors' needs a 'color',
            // while 'platform' and 'dark_mode' are optional.
            Integer defaultColor = MediaRouteButton$MediaRouterCallback.fromJson(json.opt("default").optMap());
            if (defaultColor == null) {
                throw new JsonException("Failed to parse color. 'default' may not be null! json = " + json, 0);
            }
            JsonValue selectors = json.opt("selectors");
            JsonList selectorList = selectors.optList();
            ArrayList colorSelectors = new ArrayList(selectorList.list.size());
            for (int i = 0; i < selectorList.list.size(); i++) {
                JsonValue selectorValue = selectorList.get(i);
                JsonMap selectorMap = selectorValue.optMap();
                JsonValue platformValue = selectorMap.opt("platform");
                String platformStr = platformValue.getString("");
                int platform = 0;
                if (!platformStr.isEmpty()) {
                    // Matches the platform string case-insensitively against android, ios and web;
                    // an empty string leaves platform 0, and any other name throws. For example
                    // "iOS" lowercases to "ios" and gives platform 2.
                    int[] platformValues = SnackbarDuration$EnumUnboxingSharedUtility.values(3);
                    int pi = 0;
                    while (pi < platformValues.length) {
                        int pv = platformValues[pi];
                        String pname;
                        switch (pv) {
                            case 1:
                                pname = "android";
                                break;
                            case 2:
                                pname = "ios";
                                break;
                            case 3:
                                pname = "web";
                                break;
                            default:
                                throw null;
                        }
                        String lowerPlatform = platformStr.toLowerCase(Locale.ROOT);
                        if (pname.equals(lowerPlatform)) {
                            platform = pv;
                            break;
                        }
                        pi++;
                    }
                    if (platform == 0) {
                        throw new JsonException("Unknown Platform value: ".concat(platformStr), 0);
                    }
                }
                JsonValue darkModeValue = selectorMap.opt("dark_mode");
                boolean darkMode = darkModeValue.getBoolean(false);
                JsonValue colorValue = selectorMap.opt("color");
                JsonMap colorMap = colorValue.optMap();
                Integer color = MediaRouteButton$MediaRouterCallback.fromJson(colorMap);
                if (color == null) {
                    throw new JsonException("Failed to parse color selector. 'color' may not be null! json = '" + selectorMap + "'", 0);
                }
                ColorSelector selector = new ColorSelector(platform, color, darkMode);
                // Only selectors whose platform is 1 are kept; those with platform 2, 3 or none
                // (0) are parsed and validated but then dropped.
                switch (platform) {
                    case 1:
                        ((ArrayList) colorSelectors).add(selector);
                        break;
                    default:
                        break;
                }
            }
            // The default color goes into peekLength and becomes the fallback in resolve.
            return new Sniffer(defaultColor.intValue(), colorSelectors);
        } catch (Throwable thrown) {
            // Any Throwable, including the checked JsonException, escapes unchanged and undeclared
            // through rethrow.
            throw rethrow(thrown);
        }
    }

    public static Sniffer notification(Notification notification) {
        return new Sniffer(notification, 0);
    }

    public int getSubtreeSize() {
        return this.peekLength;
    }

    public KotlinType getType() {
        return (UnwrappedType) this.scratch;
    }

    /**
     * Returns the value whose key is the largest one not above position, using a cursor kept in
     * peekLength so that nearby lookups move only a few steps. With keys 0, 10 and 20 and the
     * cursor at 0, position 15 steps forward to index 1 and returns the value at key 10. A later
     * position 5 then steps back to index 0. A position below the first key still returns index 0,
     * because the backward walk stops there without comparing.
     */
    public Object zza(int position) {
        // -1 is the state the SparseArray constructor leaves before any lookup.
        if (this.peekLength == -1) {
            this.peekLength = 0;
        }
        SparseArray list = (SparseArray) this.scratch;
        while (true) {
            int keyIdx = this.peekLength;
            if (keyIdx > 0) {
                if (position >= list.keyAt(keyIdx)) {
                    break;
                }
                this.peekLength--;
            } else {
                break;
            }
        }
        while (this.peekLength < list.size() - 1) {
            if (position < list.keyAt(this.peekLength + 1)) {
                break;
            }
            this.peekLength++;
        }
        return list.valueAt(this.peekLength);
    }

    /**
     * Differs from the next constructor only in argument order and stores both values unchanged.
     */
    public Sniffer(int peekLength, Object scratch) {
        this.peekLength = peekLength;
        this.scratch = scratch;
    }

    public Sniffer(Object scratch, int peekLength) {
        this.scratch = scratch;
        this.peekLength = peekLength;
    }

    /**
     * Rejects a null ConnectionResult through checkNotNull before storing it.
     */
    public Sniffer(ConnectionResult scratch, int peekLength) {
        zzah.checkNotNull(scratch);
        this.scratch = scratch;
        this.peekLength = peekLength;
    }

    /**
     * Decodes a variable-length unsigned integer. The count of leading zero bits in the first byte
     * gives how many more bytes follow, that marker bit is cleared, and the following bytes are
     * appended big-endian. For bytes 0x40 0x02, the marker is 0x40 with one extra byte, the
     * remaining value is 0, and appending 0x02 gives 2. Input is only peeked, not read, and
     * peekLength adds up the bytes consumed so the caller knows how far to advance.
     */
    public long readUint(DefaultExtractorInput input) {
        ParsableByteArray buf = (ParsableByteArray) this.scratch;
        byte[] bytes = buf.data;
        input.peekFully(bytes, 0, 1, false);
        int firstByte = ((ParsableByteArray) this.scratch).data[0] & 0xFF;
        // A zero first byte has no marker bit within eight bits, so Long.MIN_VALUE is returned as
        // an invalid-length sentinel and peekLength is left unchanged.
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        int readable = 128;
        int extraLength = 0;
        while ((firstByte & readable) == 0) {
            readable >>= 1;
            extraLength++;
        }
        firstByte &= ~readable;
        int containerExclusiveEnd = extraLength;
        ParsableByteArray readBuf = (ParsableByteArray) this.scratch;
        byte[] readBytes = readBuf.data;
        input.peekFully(readBytes, 1, containerExclusiveEnd, false);
        for (int i = 0; i < extraLength; i++) {
            firstByte <<= 8;
            byte[] scratchBytes = ((ParsableByteArray) this.scratch).data;
            byte b = scratchBytes[i + 1];
            firstByte += b & 0xFF;
        }
        this.peekLength += extraLength + 1;
        return firstByte;
    }

    /**
     * A null notification with 0 is stored as 2, so notification(null) and cancel() produce the
     * same state.
     */
    public Sniffer(Notification scratch, int peekLength) {
        this.scratch = scratch;
        if (scratch == null && peekLength == 0) {
            this.peekLength = 2;
        } else {
            this.peekLength = peekLength;
        }
    }

    /**
     * Appends the row at the fill index and advances it; once the fill count reaches the array
     * length, 256 from the kind-1 constructor, further rows are not kept.
     */
    public void release(ArrayRow row) {
        int bestIndex = this.peekLength;
        Object[] goals = (Object[]) this.scratch;
        if (bestIndex < goals.length) {
            goals[bestIndex] = row;
            this.peekLength = bestIndex + 1;
        }
    }

    public int resolve(Context context) {
        // Masks uiMode with UI_MODE_NIGHT_MASK (48) and compares to UI_MODE_NIGHT_YES (32).
        boolean isDarkMode = (context.getResources().getConfiguration().uiMode & 48) == 32;
        // The first selector whose dark-mode flag matches wins, so list order matters; with no
        // match the default color from peekLength is returned.
        for (ColorSelector selector : (ArrayList<ColorSelector>) this.scratch) {
            if (selector.darkMode == isDarkMode) {
                return selector.color;
            }
        }
        return this.peekLength;
    }

    /**
     * Kind 1 builds a 256-slot pool for release, kind 5 an 8-byte zzfb buffer for zzb, kind 13 a
     * SparseArray with its cursor set to -1, and any other kind an 8-byte ParsableByteArray for
     * readUint. peekLength is left at 0 except for kind 13.
     */
    public Sniffer(int peekLength, boolean isSparse) {
        switch (peekLength) {
            case 1:
                this.scratch = new Object[256];
                break;
            case 5:
                this.scratch = new zzfb(8);
                break;
            case 13:
                this.scratch = new SparseArray();
                this.peekLength = -1;
                break;
            default:
                this.scratch = new ParsableByteArray(8);
                break;
        }
    }

    /**
     * Decodes the same variable-length format as readUint, but through zzaar input and the zzfb
     * buffer. A first byte of 0x81 has its marker at 0x80 with no extra bytes and yields 1, adding
     * 1 to peekLength.
     */
    public long zzb(zzaar input) throws IOException {
        input.zzm(((zzfb) this.scratch).zzb, 0, 1, false);
        int firstByte = ((zzfb) this.scratch).zzb[0] & 0xFF;
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        int readable = 128;
        int extraLength = 0;
        while ((firstByte & readable) == 0) {
            readable >>= 1;
            extraLength++;
        }
        firstByte &= ~readable;
        int containerExclusiveEnd = extraLength;
        input.zzm(((zzfb) this.scratch).zzb, 1, containerExclusiveEnd, false);
        for (int i = 0; i < extraLength; i++) {
            firstByte <<= 8;
            byte[] scratchBytes = ((zzfb) this.scratch).zzb;
            byte b = scratchBytes[i + 1];
            firstByte += b & 0xFF;
        }
        this.peekLength += extraLength + 1;
        return firstByte;
    }

    public String zza(ArrayList arrayList) {
        // Lowercases every entry with Locale.US and joins them with newlines; splitting again
        // drops trailing empty lines, so if every entry is empty the method returns an empty
        // string.
        StringBuilder builder = new StringBuilder();
        int i = 0;
        int size = arrayList.size();
        while (i < size) {
            Object item = arrayList.get(i);
            String str = (String) item;
            String lowerStr = str.toLowerCase(Locale.US);
            builder.append(lowerStr);
            builder.append('\n');
            i++;
        }
        String normalized = builder.toString();
        String regex = "\n";
        String[] lines = normalized.split(regex);
        if (lines.length == 0) {
            return "";
        }
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(4096);
        // Flags 10 combine Base64.NO_WRAP and Base64.URL_SAFE, so the output has no line breaks
        // and uses the URL-safe alphabet.
        Base64OutputStream base64Stream = new Base64OutputStream(byteStream, 10);
        zzwa comparator = new zzwa(11);
        // peekLength is the initial capacity and is also passed to zzdy.zzd as bufferSize;
        // PriorityQueue throws IllegalArgumentException when it is below 1.
        PriorityQueue priorityQueue = new PriorityQueue(this.peekLength, comparator);
        int j = 0;
        while (j < lines.length) {
            String line = lines[j];
            String[] tokens = zzdy.zzb_3(line, false);
            if (tokens.length != 0) {
                int wordCount = tokens.length;
                int bufferSize = this.peekLength;
                // Lines with fewer than six tokens are hashed whole; longer ones are hashed as
                // every window of six consecutive tokens. Eight tokens give three windows,
                // starting at 0, 1 and 2.
                if (wordCount < 6) {
                    int len = tokens.length;
                    long lastHash = zzdy.zze(tokens, len);
                    String str = zzdy.zzb(tokens, 0, len);
                    zzdy.zzd(bufferSize, lastHash, str, len, priorityQueue);
                } else {
                    long lastHash2 = zzdy.zze(tokens, 6);
                    String str2 = zzdy.zzb(tokens, 0, 6);
                    zzdy.zzd(bufferSize, lastHash2, str2, 6, priorityQueue);
                    // Rolling hash over six-token windows: drop the leading token, append the next one.
                    int k = 1;
                    while (k < tokens.length - 5) {
                        int i2 = zzdy.zza(tokens[k - 1]);
                        int i3 = zzdy.zza(tokens[k + 5]);
                        String str3 = zzdy.zzb(tokens, k, 6);
                        // b36 is the weight of the leading token within a window; removing that
                        // token's term times this weight leaves the other five.
                        long b36 = zzdy.zza(5, 16785407L);
                        // The modulus is added before the subtraction so that the difference stays
                        // non-negative, since the subtracted term is already reduced below the
                        // modulus. The result is then multiplied by the base to shift the
                        // remaining five tokens up one place.
                        long withoutFirst = (lastHash2 + 1073807359L - (i2 + 2147483647L) % 1073807359L * b36 % 1073807359L)
                                % 1073807359L * 16785407L % 1073807359L;
                        // Adds the new trailing token, offset by 2147483647 the same way, to
                        // complete the hash of the next window.
                        lastHash2 = ((i3 + 2147483647L) % 1073807359L + withoutFirst) % 1073807359L;
                        zzdy.zzd(bufferSize, lastHash2, str3, tokens.length, priorityQueue);
                        k++;
                    }
                }
            }
            j++;
        }
        // The queue iterator visits entries in no guaranteed order, so the order of hash bytes in
        // the output follows the heap layout rather than the sort order.
        Iterator iter = priorityQueue.iterator();
        while (iter.hasNext()) {
            zzavn next = (zzavn) iter.next();
            long hash = next.zzb;
            zzavl secretKey = (zzavl) this.scratch;
            byte[] electronicResult = secretKey.zzb(hash);
            try {
                base64Stream.write(electronicResult);
            } catch (IOException e) {
                zzbqg.zzh("Error while writing hash to byteStream", e);
                // On a write error the remaining hashes are skipped, but the stream is still
                // closed and the partial result returned.
                break;
            }
        }
        // Closing the Base64 stream flushes its final partial group, so it must close before
        // byteStream is read.
        try {
            base64Stream.close();
        } catch (IOException e) {
            zzbqg.zzh("HashManager: Unable to convert to Base64.", e);
        }
        try {
            byteStream.close();
            return byteStream.toString();
        } catch (IOException e) {
            zzbqg.zzh("HashManager: Unable to convert to Base64.", e);
            return "";
        }
    }

    /**
     * Reports whether the capabilities mark the feature as required.
     */
    @Override
    public boolean zzc(String feature, MediaCodecInfo.CodecCapabilities type) {
        boolean required = type.isFeatureRequired(feature);
        return required;
    }

    /**
     * Loads and caches the codec list of kind peekLength on first use; the count and index methods
     * share this cache, and an index outside it throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public MediaCodecInfo zzb(int i) {
        if ((MediaCodecInfo[]) this.scratch == null) {
            this.scratch = new MediaCodecList(this.peekLength).getCodecInfos();
        }
        MediaCodecInfo result = ((MediaCodecInfo[]) this.scratch)[i];
        return result;
    }

    /**
     * Checks only whether the feature is supported; the method argument is not used.
     */
    @Override
    public boolean zzd(String feature, String method, MediaCodecInfo.CodecCapabilities type) {
        boolean supported = type.isFeatureSupported(feature);
        return supported;
    }

    @Override
    public int zza() {
        if ((MediaCodecInfo[]) this.scratch == null) {
            this.scratch = new MediaCodecList(this.peekLength).getCodecInfos();
        }
        return ((MediaCodecInfo[]) this.scratch).length;
    }

    /**
     * Always reports true, independent of state.
     */
    @Override
    public boolean zze() {
        return true;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is unchecked, so the
        // original throwable is thrown as is; the RuntimeException return type lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }

}
