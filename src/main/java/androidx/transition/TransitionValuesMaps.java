/*
 * Packs many unrelated helpers into one class, chosen by which constructor ran and the classId it
 * stored: PGS and VobSub bitmap subtitle parsing, a media session controller registry, weighted
 * base URL selection with timed exclusions, platform notification building, a native custom
 * template ad wrapper, connection-session UI handling, ad click and ping callbacks, request
 * de-duplication, and key and parameter builders. The four Object fields hold different types in
 * each role, and each method casts them to the types its own role stored. Besides the int
 * constructor, only parse, getCueReplacementBehavior, zza(Throwable) and zzb switch on classId, so
 * callers must invoke only the methods of the role they built.
 */
package androidx.transition;

import android.app.Activity;
import android.app.Notification;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonWriter;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportActionModeWrapper;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.appcompat.widget.Toolbar$4;
import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;
import androidx.collection.LongSparseArray;
import androidx.collection.MutableScatterMap;
import androidx.collection.ScatterMapKt;
import androidx.collection.SimpleArrayMap;
import androidx.compose.foundation.lazy.layout.Averages;
import androidx.compose.material.SnackbarDuration$EnumUnboxingSharedUtility;
import androidx.compose.runtime.Latch;
import androidx.compose.ui.unit.DpKt;
import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.utils.GridCore$$ExternalSyntheticLambda0;
import androidx.core.app.NotificationCompat$Action;
import androidx.core.app.NotificationCompat$Builder;
import androidx.core.app.NotificationCompatBuilder$Api20Impl;
import androidx.core.app.NotificationCompatBuilder$Api21Impl;
import androidx.core.app.NotificationCompatBuilder$Api23Impl;
import androidx.core.app.NotificationCompatBuilder$Api24Impl;
import androidx.core.app.NotificationCompatBuilder$Api26Impl;
import androidx.core.app.NotificationCompatBuilder$Api28Impl;
import androidx.core.app.NotificationCompatBuilder$Api29Impl;
import androidx.core.app.NotificationCompatBuilder$Api31Impl;
import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;
import androidx.core.graphics.drawable.IconCompat$Api23Impl;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.util.Pools$SimplePool;
import androidx.media3.common.ColorInfo$$ExternalSyntheticOutline0;
import androidx.media3.common.FlagSet$Builder;
import androidx.media3.common.Player$Commands;
import androidx.media3.common.text.Cue;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.dash.manifest.BaseUrl;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.extractor.mkv.Sniffer;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.text.SubtitleParser$OutputOptions;
import androidx.media3.extractor.text.pgs.PgsParser$CueBuilder;
import androidx.media3.extractor.text.vobsub.VobsubParser$CueBuilder;
import androidx.media3.session.ConnectedControllersManager$$ExternalSyntheticLambda1;
import androidx.media3.session.ConnectedControllersManager$AsyncCommand;
import androidx.media3.session.ConnectedControllersManager$ConnectedControllerRecord;
import androidx.media3.session.MediaLibrarySessionImpl;
import androidx.media3.session.MediaSession$ControllerInfo;
import androidx.media3.session.MediaSessionImpl$$ExternalSyntheticLambda4;
import androidx.media3.session.SequencedFutureManager;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionCommands;
import androidx.media3.ui.PlayerView$$ExternalSyntheticLambda1;
import androidx.navigation.NavDeepLinkBuilder;
import androidx.work.impl.WorkerWrapper$Builder;

import com.adobe.marketing.mobile.assurance.AssuranceConstants$AssuranceConnectionError;
import com.adobe.marketing.mobile.assurance.AssuranceErrorDisplayActivity;
import com.adobe.marketing.mobile.assurance.AssuranceFloatingButton;
import com.adobe.marketing.mobile.assurance.AssuranceFullScreenTakeover;
import com.adobe.marketing.mobile.assurance.AssuranceFullScreenTakeoverActivity;
import com.adobe.marketing.mobile.assurance.AssuranceSession$AssuranceSessionStatusListener;
import com.adobe.marketing.mobile.assurance.AssuranceStateManager;
import com.adobe.marketing.mobile.assurance.SessionAuthorizingPresentation;
import com.bumptech.glide.GlideExperiments;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd$Image;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd$DisplayOpenMeasurement;
import com.google.android.gms.ads.internal.client.zza;
import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.client.zzdq;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.ads.internal.overlay.zzc;
import com.google.android.gms.ads.internal.overlay.zzx;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.internal.ads.zzabs;
import com.google.android.gms.internal.ads.zzalb;
import com.google.android.gms.internal.ads.zzalp;
import com.google.android.gms.internal.ads.zzamb;
import com.google.android.gms.internal.ads.zzaml;
import com.google.android.gms.internal.ads.zzapf;
import com.google.android.gms.internal.ads.zzarb;
import com.google.android.gms.internal.ads.zzasf;
import com.google.android.gms.internal.ads.zzbbd;
import com.google.android.gms.internal.ads.zzbbp;
import com.google.android.gms.internal.ads.zzbbr;
import com.google.android.gms.internal.ads.zzbcs;
import com.google.android.gms.internal.ads.zzbde;
import com.google.android.gms.internal.ads.zzbdk;
import com.google.android.gms.internal.ads.zzbew;
import com.google.android.gms.internal.ads.zzbex;
import com.google.android.gms.internal.ads.zzbfq;
import com.google.android.gms.internal.ads.zzbiz;
import com.google.android.gms.internal.ads.zzbja;
import com.google.android.gms.internal.ads.zzbjc;
import com.google.android.gms.internal.ads.zzbll;
import com.google.android.gms.internal.ads.zzbnm;
import com.google.android.gms.internal.ads.zzbqg;
import com.google.android.gms.internal.ads.zzbus;
import com.google.android.gms.internal.ads.zzbyl;
import com.google.android.gms.internal.ads.zzbzy;
import com.google.android.gms.internal.ads.zzbzz;
import com.google.android.gms.internal.ads.zzcag;
import com.google.android.gms.internal.ads.zzcan;
import com.google.android.gms.internal.ads.zzcfi;
import com.google.android.gms.internal.ads.zzcgm;
import com.google.android.gms.internal.ads.zzciz;
import com.google.android.gms.internal.ads.zzcjj;
import com.google.android.gms.internal.ads.zzckh;
import com.google.android.gms.internal.ads.zzclx;
import com.google.android.gms.internal.ads.zzcob;
import com.google.android.gms.internal.ads.zzcpv;
import com.google.android.gms.internal.ads.zzcvh;
import com.google.android.gms.internal.ads.zzcwh;
import com.google.android.gms.internal.ads.zzdga;
import com.google.android.gms.internal.ads.zzdij;
import com.google.android.gms.internal.ads.zzdkc;
import com.google.android.gms.internal.ads.zzdvq;
import com.google.android.gms.internal.ads.zzea;
import com.google.android.gms.internal.ads.zzech;
import com.google.android.gms.internal.ads.zzejg;
import com.google.android.gms.internal.ads.zzevi;
import com.google.android.gms.internal.ads.zzevk;
import com.google.android.gms.internal.ads.zzfbe;
import com.google.android.gms.internal.ads.zzfbi;
import com.google.android.gms.internal.ads.zzffy;
import com.google.android.gms.internal.ads.zzfik;
import com.google.android.gms.internal.ads.zzfmz;
import com.google.android.gms.internal.ads.zzfom;
import com.google.android.gms.internal.ads.zzfqq;
import com.google.android.gms.internal.ads.zzfrt;
import com.google.android.gms.internal.ads.zzfru;
import com.google.android.gms.internal.ads.zzfw;
import com.google.android.gms.internal.ads.zzfya;
import com.google.android.gms.internal.ads.zzfzu;
import com.google.android.gms.internal.ads.zzgbd;
import com.google.android.gms.internal.ads.zzgbm;
import com.google.android.gms.internal.ads.zzgcg;
import com.google.android.gms.internal.ads.zzgpo;
import com.google.android.gms.internal.ads.zzgqe;
import com.google.android.gms.internal.ads.zzgqi;
import com.google.android.gms.internal.ads.zzgrm;
import com.google.android.gms.internal.ads.zzgys;
import com.google.android.gms.internal.ads.zzgyx;
import com.google.android.gms.internal.ads.zzgze;
import com.google.android.gms.internal.ads.zzhe;
import com.google.android.gms.internal.ads.zzi;
import com.google.android.gms.internal.ads.zzmi;
import com.google.android.gms.internal.ads.zzmr;
import com.google.android.gms.internal.ads.zzyh;
import com.google.android.gms.internal.ads.zzyy;
import com.google.android.gms.internal.pal.zzen;
import com.google.android.tv.ads.zzb;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableList$Itr;
import com.google.common.collect.RegularImmutableList;
import com.google.common.math.IntMath;
import com.google.common.util.concurrent.ListenableFuture;
import com.squareup.moshi.JsonReader$Options;
import com.urbanairship.iam.InAppMessageManager$$ExternalSyntheticLambda0;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.Inflater;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SubtitleParser methods serve classIds 9 and 10, the NativeCustomTemplateAd methods serve the
 * classId 16 wrapper, and the zza/zzb callbacks serve classIds 17 and 20 plus a default ping
 * branch. Every other public method is tied to whichever constructor filled the fields it casts.
 */
public final class TransitionValuesMaps implements SubtitleParser, NativeCustomTemplateAd, zzfya, zzbzy {
   public final int classId;
   /**
    * Role-dependent slots. In the controller registry, mViewValues maps controller keys to
    * ControllerInfo, mNameValues maps ControllerInfo to its record, mIdValues is the lock and
    * mItemIdValues weakly references the session. In the base URL selector they hold two exclusion
    * maps, a selection cache and a Random. Read each field only with the type its constructor put
    * there.
    */
   public Object mViewValues;
   public Object mIdValues;
   public Object mNameValues;
   public Object mItemIdValues;

   /**
    * Stores the four values as given. The argument order is view, name, id, item id, which differs
    * from the six-argument constructor below, where item id comes first.
    */
   public TransitionValuesMaps(int classId, Object viewValues, Object nameValues, Object idValues, Object itemIdValues) {
      this.classId = classId;
      this.mViewValues = viewValues;
      this.mNameValues = nameValues;
      this.mIdValues = idValues;
      this.mItemIdValues = itemIdValues;
   }

   /**
    * With classId 18, mViewValues gets a fresh Object, mNameValues the application context of the
    * given context, and mItemIdValues the zzbnm; mIdValues stays null. Using getApplicationContext
    * keeps the stored reference from tying this object to a short-lived activity context.
    */
   public TransitionValuesMaps(Context context, zzbnm itemIdValues) {
      this.classId = 18;
      this.mViewValues = new Object();
      this.mNameValues = context.getApplicationContext();
      this.mItemIdValues = itemIdValues;
   }

   /**
    * ClassId 16 wraps a zzbfq for the NativeCustomTemplateAd methods. mIdValues gets one
    * VideoController that getVideoController later refreshes. mNameValues holds a MediaView only
    * when the ad's context can be unwrapped and zzs accepts the view; every failure path leaves it
    * null, so getVideoMediaView may return null.
    */
   public TransitionValuesMaps(zzbfq customTemplateAd) {
      this.classId = 16;
      this.mIdValues = new VideoController();
      this.mViewValues = customTemplateAd;
      MediaView mediaView = null;

      Context context;
      try {
         // ObjectWrapper.unwrap turns the wrapped zzh result back into a Context. A
         // RemoteException or NullPointerException here is logged and treated as having no
         // context, which skips the MediaView step.
         context = (Context)ObjectWrapper.unwrap(customTemplateAd.zzh());
      } catch (NullPointerException | RemoteException e) {
         zzbqg.zzh("", e);
         context = null;
      }

      if (context != null) {
         MediaView candidateView = new MediaView(context);

         try {
            // The candidate view is kept only when zzs returns true. A false result or a
            // RemoteException leaves mediaView null.
            if (true == ((zzbfq)this.mViewValues).zzs(new ObjectWrapper(candidateView))) {
               mediaView = candidateView;
            }
         } catch (RemoteException e) {
            zzbqg.zzh("", e);
         }
      }

      this.mNameValues = mediaView;
   }

   /**
    * ClassId 15 assembles values that are read back through getContext, getTag, getFlagValue and
    * getParameters. The LinkedHashMap keeps insertion order, so entries come out as s, v, os,
    * api_v, device, app and is_lite_sdk. The two network entries follow if their lookup succeeds,
    * and is_bstar comes last when its flag is on.
    */
   public TransitionValuesMaps(Context context, String tag) {
      this.classId = 15;
      this.mIdValues = context;
      this.mItemIdValues = tag;
      this.mViewValues = (String)zzbde.zzb.zze();
      Map parameters = new LinkedHashMap();
      this.mNameValues = parameters;
      parameters.put("s", "gmob_sdk");
      parameters.put("v", "3");
      parameters.put("os", Build.VERSION.RELEASE);
      parameters.put("api_v", Build.VERSION.SDK);
      zzt services = zzt.zza;
      zzs utilities = services.zzd;
      parameters.put("device", zzs.zzp());
      String packageName;
      // Falls back to the given context's own package name when there is no application context,
      // so the app entry is always filled.
      if (context.getApplicationContext() != null) {
         packageName = context.getApplicationContext().getPackageName();
      } else {
         packageName = context.getPackageName();
      }

      parameters.put("app", packageName);
      boolean isLiteSdk = zzs.zzB(context);
      String enabledValue = "1";
      // Booleans are written as the strings "1" and "0". When zzs.zzB reports true for the
      // context, is_lite_sdk becomes "1".
      parameters.put("is_lite_sdk", true != isLiteSdk ? "0" : "1");
      zzarb networkInfoSource = services.zzo;
      networkInfoSource.getClass();
      // The network lookup runs through zzcan.zza, and this constructor waits for it with
      // Future.get, so construction blocks until the result is ready. Any exception, including an
      // interrupt or a failed computation, is reported through zzu with the CsiConfiguration tag.
      // In that case neither network entry is added, and construction still completes.
      Future networkFuture = zzcan.zza.zzb(new zzen(3, networkInfoSource, context, false));

      try {
         parameters.put("network_coarse", Integer.toString(((zzbus)networkFuture.get()).zzk));
         parameters.put("network_fine", Integer.toString(((zzbus)networkFuture.get()).zzl));
      } catch (Exception e) {
         zzt.zza.zzh.zzu("CsiConfiguration.CsiConfiguration", e);
      }

      // is_bstar is added only while the zzkg flag reads true. It reuses the "1" held in
      // enabledValue and reaches the map through mNameValues, which is the same map object as the
      // local parameters.
      if ((Boolean)zzba.zza.zzd.zzb(zzbbr.zzkg)) {
         Map currentParameters = (LinkedHashMap)this.mNameValues;
         zzs currentUtilities = zzt.zza.zzd;
         currentParameters.put("is_bstar", true != zzs.zzy(context) ? "0" : enabledValue);
      }

   }

   public TransitionValuesMaps(zzciz idValues, zzckh itemIdValues, Long viewValues, String nameValues) {
      this.classId = 23;
      this.mIdValues = idValues;
      this.mItemIdValues = itemIdValues;
      this.mViewValues = viewValues;
      this.mNameValues = nameValues;
   }

   /**
    * ClassId 21 wires a provider graph from the zzciz component and the Sniffer module. mIdValues
    * wraps a zzdvq built from component.zzG. mItemIdValues ends up as a single zzbyl provider over
    * component.zzm and a listener set. That set has one collection provider: a zzdkc whose stage
    * map links the four zzffy stages to their providers.
    */
   public TransitionValuesMaps(zzciz component, Sniffer module) {
      this.classId = 21;
      this.mNameValues = component;
      this.mViewValues = module;
      zzgys graphProvider = component.zzG;
      this.mIdValues = zzgys.zzc(new zzdvq(graphProvider, 16));
      zzevk moduleProvider1 = new zzevk(module, 1);
      zzevk moduleProvider2 = new zzevk(module, 2);
      zzevk moduleProvider4 = new zzevk(module, 4);
      new zzdga(component.zzg, component.zzm, moduleProvider1, moduleProvider2, moduleProvider4, 4);
      zzevk moduleProvider0 = new zzevk(module, 0);
      new zzdij(component.zzg, moduleProvider0, 6);
      new zzcpv(moduleProvider1, component.zzg, component.zzah, component.zzm, moduleProvider0);
      new zzclx(component.zzg, 2);
      new zzcvh(moduleProvider0, 9);
      new zzevi(component.zzm, component.zzg);
      zzevk moduleProvider3 = new zzevk(module, 3);
      new zzdga(component.zzah, moduleProvider3, moduleProvider4, moduleProvider0, component.zzm, 5);
      new zzdkc(5, component.zzah, moduleProvider0, component.zzm);
      zzevk moduleProvider5 = new zzevk(module, 5);
      zzgys gmsSignalsProvider = zzgys.zzc(zzea.zza$10);
      zzgys buildUrlProvider = zzgys.zzc(zzea.zza$9);
      zzgys httpProvider = zzgys.zzc(zzea.zza$11);
      zzgys preProcessProvider = zzgys.zzc(zzea.zza$12);
      // zzfom.zzb(4) sizes the map for the four stages, and each provider passes through zzfom.zza
      // with the label "provider" before insertion. Stages go in as GMS_SIGNALS, BUILD_URL, HTTP
      // and PRE_PROCESS, which is also the iteration order of this LinkedHashMap.
      LinkedHashMap stageProviders = zzfom.zzb(4);
      zzffy gmsSignalsStage = zzffy.GMS_SIGNALS;
      zzfom.zza(gmsSignalsProvider, "provider");
      stageProviders.put(gmsSignalsStage, gmsSignalsProvider);
      zzffy buildUrlStage = zzffy.BUILD_URL;
      zzfom.zza(buildUrlProvider, "provider");
      stageProviders.put(buildUrlStage, buildUrlProvider);
      zzffy httpStage = zzffy.HTTP;
      zzfom.zza(httpProvider, "provider");
      stageProviders.put(httpStage, httpProvider);
      zzffy preProcessStage = zzffy.PRE_PROCESS;
      zzfom.zza(preProcessProvider, "provider");
      stageProviders.put(preProcessStage, preProcessProvider);
      zzgyx stageProviderMap = new zzgyx(stageProviders);
      zzgys stageListenerProvider = zzgys.zzc(new zzdkc(moduleProvider5, component.zzg, stageProviderMap, 2));
      List individualProviders = Collections.emptyList();
      List collectionProviders = new ArrayList(1);
      collectionProviders.add(stageListenerProvider);
      zzgze listenerSet = new zzgze(individualProviders, collectionProviders);
      zzcwh listenerSetProvider = new zzcwh(listenerSet, 18);
      this.mItemIdValues = zzgys.zzc(new zzbyl(component.zzm, listenerSetProvider, 25));
   }

   /**
    * ClassId 22 builds the same stage map and listener set as classId 21. Its stage listener takes
    * a zzcvh over the module with code 8 instead of a zzevk.
    */
   public TransitionValuesMaps(zzciz component, Sniffer module, byte marker) {
      this.classId = 22;
      this.mNameValues = component;
      this.mViewValues = module;
      zzgys graphProvider = component.zzG;
      this.mIdValues = zzgys.zzc(new zzdvq(graphProvider, 16));
      zzcvh moduleProvider = new zzcvh(module, 8);
      zzgys gmsSignalsProvider = zzgys.zzc(zzea.zza$10);
      zzgys buildUrlProvider = zzgys.zzc(zzea.zza$9);
      zzgys httpProvider = zzgys.zzc(zzea.zza$11);
      zzgys preProcessProvider = zzgys.zzc(zzea.zza$12);
      LinkedHashMap stageProviders = zzfom.zzb(4);
      zzffy gmsSignalsStage = zzffy.GMS_SIGNALS;
      zzfom.zza(gmsSignalsProvider, "provider");
      stageProviders.put(gmsSignalsStage, gmsSignalsProvider);
      zzffy buildUrlStage = zzffy.BUILD_URL;
      zzfom.zza(buildUrlProvider, "provider");
      stageProviders.put(buildUrlStage, buildUrlProvider);
      zzffy httpStage = zzffy.HTTP;
      zzfom.zza(httpProvider, "provider");
      stageProviders.put(httpStage, httpProvider);
      zzffy preProcessStage = zzffy.PRE_PROCESS;
      zzfom.zza(preProcessProvider, "provider");
      stageProviders.put(preProcessStage, preProcessProvider);
      zzgyx stageProviderMap = new zzgyx(stageProviders);
      zzgys stageListenerProvider = zzgys.zzc(new zzdkc(moduleProvider, component.zzg, stageProviderMap, 2));
      List individualProviders = Collections.emptyList();
      List collectionProviders = new ArrayList(1);
      collectionProviders.add(stageListenerProvider);
      zzgze listenerSet = new zzgze(individualProviders, collectionProviders);
      zzcwh listenerSetProvider = new zzcwh(listenerSet, 18);
      this.mItemIdValues = zzgys.zzc(new zzbyl(component.zzm, listenerSetProvider, 25));
   }

   private final void onSyntheticError(Throwable error) {
   }

   /**
    * ClassId 24 keeps only the zzciz, in mViewValues. buildComponent later reads it there,
    * together with the values from setContext, setIdentifier and setConfiguration.
    */
   public TransitionValuesMaps(zzciz viewValues) {
      this.classId = 24;
      this.mViewValues = viewValues;
   }

   /**
    * ClassId 10 prepares VobSub parsing from the IDX text in initializationData.get(0), read as
    * UTF-8 and trimmed. Two ParsableByteArray buffers are created for the raw and inflated packet
    * data used by parse. The palette and plane size found here stay on the cue builder in
    * mIdValues for every later parse call. An empty list makes get(0) throw, so at least one entry
    * is required.
    */
   public TransitionValuesMaps(List initializationData) {
      this.classId = 10;
      this.mViewValues = new ParsableByteArray();
      this.mNameValues = new ParsableByteArray();
      VobsubParser$CueBuilder cueBuilder = new VobsubParser$CueBuilder();
      this.mIdValues = cueBuilder;
      String idx = (new String((byte[])initializationData.get(0), StandardCharsets.UTF_8)).trim();
      int sdkInt = Util.SDK_INT;

      // The pattern accepts both CRLF and LF endings. The -1 limit keeps trailing empty strings;
      // these match neither prefix and are ignored, as are all lines other than palette: and
      // size:.
      for (String line : idx.split("\\r?\\n", -1)) {
         if (line.startsWith("palette: ")) {
            // Everything after the nine-character prefix is split on commas, and each trimmed
            // entry is parsed as base 16. For example, "palette: 000000, ff0000, 00ff00" gives
            // 0x000000, 0xff0000 and 0x00ff00. The array length always equals the entry count, and
            // a later palette line replaces the earlier array.
            String[] values = line.substring(9).split(",", -1);
            cueBuilder.palette = new int[values.length];

            for (int index = 0; index < values.length; ++index) {
               int[] palette = cueBuilder.palette;
               String value = values[index].trim();
               int color = 0;

               try {
                  color = Integer.parseInt(value, 16);
               } catch (RuntimeException e) {
                  // Entries that are not hexadecimal stay 0.
               }

               palette[index] = color;
            }
         } else if (line.startsWith("size: ")) {
            // For "size: 720x480" the text after the six-character prefix becomes ["720", "480"],
            // setting planeWidth 720 and planeHeight 480 and only then hasPlane. Any other part
            // count is ignored silently, and a bad number is logged. If only the height fails, the
            // width is already stored while hasPlane stays false, and parse checks hasPlane before
            // drawing.
            String[] dimensions = line.substring(6).trim().split("x", -1);
            if (dimensions.length == 2) {
               try {
                  cueBuilder.planeWidth = Integer.parseInt(dimensions[0]);
                  cueBuilder.planeHeight = Integer.parseInt(dimensions[1]);
                  cueBuilder.hasPlane = true;
               } catch (RuntimeException e) {
                  Log.w("VobsubParser", "Parsing IDX failed", e);
               }
            }
         }
      }

   }

   /**
    * ClassId 6 stores ImmutableList.copyOf(list), or RegularImmutableList.EMPTY when list is null,
    * so mViewValues is never null. The other three values are kept as given.
    */
   public TransitionValuesMaps(RegularImmutableList list, zzmi nameValues, zzmr idValues, zzhe itemIdValues) {
      this.classId = 6;
      ImmutableList copy;
      if (list != null) {
         copy = ImmutableList.copyOf(list);
      } else {
         ImmutableList$Itr emptyIterator = ImmutableList.EMPTY_ITR;
         copy = RegularImmutableList.EMPTY;
      }

      this.mViewValues = copy;
      this.mNameValues = nameValues;
      this.mIdValues = idValues;
      this.mItemIdValues = itemIdValues;
   }

   /**
    * ClassId 5 turns a NotificationCompat$Builder into a platform Notification.Builder kept in
    * mNameValues. The compat builder goes in mIdValues, its context in mViewValues, and an extras
    * Bundle in mItemIdValues. Basic fields are copied first, then each action, then people,
    * car-extension invisible actions and the API-gated settings. When there are invisible actions,
    * the compat builder's own mExtras is also written to, so this constructor changes its
    * argument.
    */
   public TransitionValuesMaps(NotificationCompat$Builder builder) {
      this.classId = 5;
      new ArrayList();
      this.mItemIdValues = new Bundle();
      this.mIdValues = builder;
      Context context = builder.mContext;
      this.mViewValues = context;
      // From API 26 the platform builder is created with the channel id. Older releases use the
      // plain constructor, and the channel id is not applied there.
      if (Build.VERSION.SDK_INT >= 26) {
         this.mNameValues = NotificationCompatBuilder$Api26Impl.createBuilder(context, builder.mChannelId);
      } else {
         Context builderContext = builder.mContext;
         this.mNameValues = new Notification.Builder(builderContext);
      }

      Notification notification = builder.mNotification;
      // Flag bits of the template notification become separate setters: 0x2 ongoing, 0x8
      // only-alert-once, 0x10 auto-cancel, and 0x80 the high-priority argument of
      // setFullScreenIntent, which gets a null intent. So flags 0x12 give an ongoing,
      // auto-cancelling notification and nothing else from this group.
      Notification.Builder platformBuilder = ((Notification.Builder)this.mNameValues).setWhen(notification.when)
            .setSmallIcon(notification.icon, notification.iconLevel).setContent(notification.contentView);
      CharSequence tickerText = notification.tickerText;
      Bundle[] remoteInputBundles = null;
      platformBuilder.setTicker(tickerText, null).setVibrate(notification.vibrate)
            .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
            .setOngoing((notification.flags & 2) != 0).setOnlyAlertOnce((notification.flags & 8) != 0)
            .setAutoCancel((notification.flags & 0x10) != 0).setDefaults(notification.defaults)
            .setContentTitle(builder.mContentTitle).setContentText(builder.mContentText).setContentInfo(null)
            .setContentIntent(builder.mContentIntent).setDeleteIntent(notification.deleteIntent)
            .setFullScreenIntent(null, (notification.flags & 0x80) != 0).setNumber(builder.mNumber)
            .setProgress(0, 0, false);
      Notification.Builder currentBuilder = (Notification.Builder)this.mNameValues;
      IconCompat largeIcon = builder.mLargeIcon;
      // The large icon is converted with the context so that resource-based icons can resolve. A
      // missing icon passes null through. Sub text, chronometer use and priority are copied right
      // after.
      NotificationCompatBuilder$Api23Impl.setLargeIcon(currentBuilder,
            largeIcon == null ? null : IconCompat$Api23Impl.toIcon(largeIcon, context));
      ((Notification.Builder)this.mNameValues).setSubText(builder.mSubText)
            .setUsesChronometer(builder.mUseChronometer).setPriority(builder.mPriority);

      // Each compat action becomes a platform action built from its icon (converted without a
      // context), its title and its intent. Its remote inputs are converted into one array and
      // then added in order. Its extras are copied into a new Bundle, so the support keys written
      // below do not change the action's own extras.
      for (NotificationCompat$Action action : (ArrayList<NotificationCompat$Action>)builder.mActions) {
         IconCompat actionIcon = action.getIconCompat();
         Notification.Action.Builder actionBuilder = NotificationCompatBuilder$Api23Impl.createBuilder(actionIcon != null
               ? IconCompat$Api23Impl.toIcon(actionIcon, null) : null, action.title, action.actionIntent);
         RemoteInput[] remoteInputs = action.mRemoteInputs;
         if (remoteInputs != null) {
            int inputCount = remoteInputs.length;
            android.app.RemoteInput[] platformInputs = new android.app.RemoteInput[inputCount];

            for (int index = 0; index < remoteInputs.length; ++index) {
               platformInputs[index] = RemoteInput.fromCompat(remoteInputs[index]);
            }

            for (int index = 0; index < inputCount; ++index) {
               NotificationCompatBuilder$Api20Impl.addRemoteInput(actionBuilder, platformInputs[index]);
            }
         }

         Bundle actionExtras = action.mExtras;
         Bundle extras;
         if (actionExtras != null) {
            extras = new Bundle(actionExtras);
         } else {
            extras = new Bundle();
         }

         boolean allowGeneratedReplies = action.mAllowGeneratedReplies;
         extras.putBoolean("android.support.allowGeneratedReplies", allowGeneratedReplies);
         // allowGeneratedReplies and semanticAction are written to the extras on every release and
         // also set on the builder where a setter exists. Semantic action needs API 28, the
         // contextual flag API 29 and authentication-required API 31. The last two are not carried
         // at all on older releases.
         int sdkInt = Build.VERSION.SDK_INT;
         NotificationCompatBuilder$Api24Impl.setAllowGeneratedReplies(actionBuilder, allowGeneratedReplies);
         int semanticAction = action.mSemanticAction;
         extras.putInt("android.support.action.semanticAction", semanticAction);
         if (sdkInt >= 28) {
            NotificationCompatBuilder$Api28Impl.setSemanticAction(actionBuilder, semanticAction);
         }

         if (sdkInt >= 29) {
            NotificationCompatBuilder$Api29Impl.setContextual(actionBuilder, action.mIsContextual);
         }

         if (sdkInt >= 31) {
            NotificationCompatBuilder$Api31Impl.setAuthenticationRequired(actionBuilder, action.mAuthenticationRequired);
         }

         extras.putBoolean("android.support.action.showsUserInterface", action.mShowsUserInterface);
         NotificationCompatBuilder$Api20Impl.addExtras(actionBuilder, extras);
         NotificationCompatBuilder$Api20Impl.addAction((Notification.Builder)this.mNameValues,
               NotificationCompatBuilder$Api20Impl.build(actionBuilder));
      }

      // The compat extras are copied into mItemIdValues, which is a separate Bundle from
      // builder.mExtras. The platform builder, however, receives builder.mExtras itself further
      // down.
      Bundle builderExtras = builder.mExtras;
      if (builderExtras != null) {
         ((Bundle)this.mItemIdValues).putAll(builderExtras);
      }

      int sdkInt = Build.VERSION.SDK_INT;
      ((Notification.Builder)this.mNameValues).setShowWhen(builder.mShowWhen);
      NotificationCompatBuilder$Api20Impl.setLocalOnly((Notification.Builder)this.mNameValues, builder.mLocalOnly);
      NotificationCompatBuilder$Api20Impl.setGroup((Notification.Builder)this.mNameValues, builder.mGroupKey);
      NotificationCompatBuilder$Api20Impl.setSortKey((Notification.Builder)this.mNameValues, null);
      NotificationCompatBuilder$Api20Impl.setGroupSummary((Notification.Builder)this.mNameValues, false);
      NotificationCompatBuilder$Api21Impl.setCategory((Notification.Builder)this.mNameValues, builder.mCategory);
      NotificationCompatBuilder$Api21Impl.setColor((Notification.Builder)this.mNameValues, builder.mColor);
      NotificationCompatBuilder$Api21Impl.setVisibility((Notification.Builder)this.mNameValues, builder.mVisibility);
      NotificationCompatBuilder$Api21Impl.setPublicVersion((Notification.Builder)this.mNameValues, builder.mPublicVersion);
      NotificationCompatBuilder$Api21Impl.setSound((Notification.Builder)this.mNameValues, notification.sound,
            notification.audioAttributes);
      ArrayList people = builder.mPeople;
      ArrayList personList = builder.mPersonList;
      // Below API 28, person entries are turned into URIs and merged with the plain people list
      // through an ArraySet, which keeps one copy of each string. For example, URIs [a, b] and
      // people [b, c] merge into three entries. The merged order follows ArraySet iteration and
      // may differ from the input order.
      if (sdkInt < 28) {
         ArrayList personUris;
         if (personList == null) {
            personUris = null;
         } else {
            int size = personList.size();
            personUris = new ArrayList(size);
            Iterator iterator = personList.iterator();
            if (iterator.hasNext()) {
               throw ColorInfo$$ExternalSyntheticOutline0.m(iterator);
            }
         }

         if (personUris != null) {
            if (people == null) {
               people = personUris;
            } else {
               int size = personUris.size();
               int capacity = people.size() + size;
               ArraySet merged = new ArraySet(capacity);
               merged.addAll(personUris);
               merged.addAll(people);
               people = new ArrayList(merged);
            }
         }
      }

      // Each remaining person string is added to the platform builder. A null or empty list adds
      // nothing.
      if (people != null && !people.isEmpty()) {
         for (String person : (ArrayList<String>)people) {
            NotificationCompatBuilder$Api21Impl.addPerson((Notification.Builder)this.mNameValues, person);
         }
      }

      // Invisible actions are written by hand into a bundle keyed by their index as a string ("0",
      // "1", ...). That bundle is stored under invisible_actions inside the android.car.EXTENSIONS
      // bundle. builder.mExtras is created on demand because the existing car bundle is read from
      // it.
      ArrayList invisibleActions = builder.mInvisibleActions;
      if (invisibleActions.size() > 0) {
         if (builder.mExtras == null) {
            builder.mExtras = new Bundle();
         }

         Bundle carExtensions = builder.mExtras.getBundle("android.car.EXTENSIONS");
         if (carExtensions == null) {
            carExtensions = new Bundle();
         }

         Bundle carExtensionsCopy = new Bundle(carExtensions);
         Bundle invisibleActionsBundle = new Bundle();

         int actionIndex = 0;
         while (actionIndex < invisibleActions.size()) {
            String key = Integer.toString(actionIndex);
            NotificationCompat$Action action = (NotificationCompat$Action)invisibleActions.get(actionIndex);
            Bundle actionBundle = new Bundle();
            IconCompat actionIcon = action.getIconCompat();
            // An action without an icon records 0 as its icon id. Each entry also stores the
            // title, the intent, a copy of the extras with allowGeneratedReplies, the remote
            // inputs, showsUserInterface and semanticAction.
            actionBundle.putInt("icon", actionIcon != null ? actionIcon.getResId() : 0);
            actionBundle.putCharSequence("title", action.title);
            actionBundle.putParcelable("actionIntent", action.actionIntent);
            Bundle actionExtras = action.mExtras;
            Bundle extras;
            if (actionExtras != null) {
               extras = new Bundle(actionExtras);
            } else {
               extras = new Bundle();
            }

            extras.putBoolean("android.support.allowGeneratedReplies", action.mAllowGeneratedReplies);
            actionBundle.putBundle("extras", extras);
            RemoteInput[] remoteInputs = action.mRemoteInputs;
            if (remoteInputs != null) {
               // Each remote input becomes one Bundle with resultKey, label, choices, the
               // free-form flag and extras. remoteInputBundles is reset to null after every
               // action, so an action without inputs stores null rather than the previous action's
               // array.
               remoteInputBundles = new Bundle[remoteInputs.length];

               for (int inputIndex = 0; inputIndex < remoteInputs.length; ++inputIndex) {
                  RemoteInput input = remoteInputs[inputIndex];
                  Bundle inputBundle = new Bundle();
                  inputBundle.putString("resultKey", input.mResultKey);
                  inputBundle.putCharSequence("label", input.mLabel);
                  inputBundle.putCharSequenceArray("choices", input.mChoices);
                  inputBundle.putBoolean("allowFreeFormInput", input.mAllowFreeFormTextInput);
                  inputBundle.putBundle("extras", input.mExtras);
                  remoteInputBundles[inputIndex] = inputBundle;
               }
            }

            actionBundle.putParcelableArray("remoteInputs", remoteInputBundles);
            actionBundle.putBoolean("showsUserInterface", action.mShowsUserInterface);
            actionBundle.putInt("semanticAction", action.mSemanticAction);
            invisibleActionsBundle.putBundle(key, actionBundle);
            ++actionIndex;
            remoteInputBundles = null;
         }

         // The same invisible-actions bundle goes into two car bundles. The original is written
         // back to builder.mExtras, and the copy taken before the loop is written to
         // mItemIdValues. Any other keys the car bundle already had appear in both.
         carExtensions.putBundle("invisible_actions", invisibleActionsBundle);
         carExtensionsCopy.putBundle("invisible_actions", invisibleActionsBundle);
         if (builder.mExtras == null) {
            builder.mExtras = new Bundle();
         }

         builder.mExtras.putBundle("android.car.EXTENSIONS", carExtensions);
         ((Bundle)this.mItemIdValues).putBundle("android.car.EXTENSIONS", carExtensionsCopy);
      }

      // The platform builder receives builder.mExtras, which now carries the car extensions, and
      // remote input history is cleared.
      int currentSdkInt = Build.VERSION.SDK_INT;
      ((Notification.Builder)this.mNameValues).setExtras(builder.mExtras);
      NotificationCompatBuilder$Api24Impl.setRemoteInputHistory((Notification.Builder)this.mNameValues, null);
      // On API 26 and later, badge icon type, settings text, shortcut id, timeout and group alert
      // behavior get fixed defaults. With a non-empty channel id, the sound, defaults, lights and
      // vibration set earlier are cleared, because on these releases the channel supplies them.
      if (currentSdkInt >= 26) {
         NotificationCompatBuilder$Api26Impl.setBadgeIconType((Notification.Builder)this.mNameValues, 0);
         NotificationCompatBuilder$Api26Impl.setSettingsText((Notification.Builder)this.mNameValues, null);
         NotificationCompatBuilder$Api26Impl.setShortcutId((Notification.Builder)this.mNameValues, null);
         NotificationCompatBuilder$Api26Impl.setTimeoutAfter((Notification.Builder)this.mNameValues, 0L);
         NotificationCompatBuilder$Api26Impl.setGroupAlertBehavior((Notification.Builder)this.mNameValues, 0);
         if (!TextUtils.isEmpty(builder.mChannelId)) {
            ((Notification.Builder)this.mNameValues).setSound(null).setDefaults(0).setLights(0, 0, 0)
                  .setVibrate(null);
         }
      }

      if (currentSdkInt >= 28) {
         Iterator iterator = personList.iterator();
         if (iterator.hasNext()) {
            throw ColorInfo$$ExternalSyntheticOutline0.m(iterator);
         }
      }

      if (currentSdkInt >= 29) {
         NotificationCompatBuilder$Api29Impl.setAllowSystemGeneratedContextualActions((Notification.Builder)this.mNameValues,
               builder.mAllowSystemGeneratedContextualActions);
         NotificationCompatBuilder$Api29Impl.setBubbleMetadata((Notification.Builder)this.mNameValues, null);
      }

      // Foreground-service behavior is set only when the compat builder holds a non-zero value;
      // otherwise the platform default stays.
      if (currentSdkInt >= 31) {
         int fgsDeferBehavior = builder.mFgsDeferBehavior;
         if (fgsDeferBehavior != 0) {
            NotificationCompatBuilder$Api31Impl.setForegroundServiceBehavior((Notification.Builder)this.mNameValues,
                  fgsDeferBehavior);
         }
      }

   }

   /**
    * ClassId 8 keeps the track groups and the given boolean array. It allocates two more boolean
    * arrays with one slot per track group, all false; for three groups both are new boolean[3].
    */
   public TransitionValuesMaps(TrackGroupArray trackGroups, boolean[] nameValues) {
      this.classId = 8;
      this.mViewValues = trackGroups;
      this.mNameValues = nameValues;
      int length = trackGroups.length;
      this.mIdValues = new boolean[length];
      this.mItemIdValues = new boolean[length];
   }

   /**
    * ClassId 12 sets up the session UI. mViewValues holds the application handle, mIdValues a
    * Cache whose mIndexedVariables is later read as the full-screen takeover, and mNameValues the
    * floating button. presentationType 1 selects a zzyy presentation; any other value selects a
    * zzb built from the status listener. Both go into mItemIdValues, which the session callbacks
    * cast to SessionAuthorizingPresentation.
    */
   public TransitionValuesMaps(AssuranceStateManager stateManager, GlideExperiments experiments,
         JsonReader$Options applicationHandle, int presentationType,
         AssuranceSession$AssuranceSessionStatusListener statusListener) {
      this.classId = 12;
      this.mViewValues = applicationHandle;
      this.mIdValues = new Cache(experiments, applicationHandle);
      this.mNameValues = new AssuranceFloatingButton(applicationHandle, new Toolbar$4(this, 5));
      if (presentationType == 1) {
         this.mItemIdValues = new zzyy(applicationHandle, experiments, stateManager);
      } else {
         this.mItemIdValues = new zzb(statusListener);
      }

   }

   /**
    * Creates the empty containers a role needs, keyed by classId. Each case fills only the fields
    * its later methods read, and any classId not listed gets the default four-container setup.
    */
   public TransitionValuesMaps(int classId) {
      this.classId = classId;
      switch (classId) {
         // ClassId 2 serves getAverage. mViewValues is the Averages whose times seed every new
         // per-type entry, and mNameValues is the per-content-type map.
         case 2:
            this.mViewValues = new Averages();
            long[] emptyGroup = ScatterMapKt.EmptyGroup;
            this.mNameValues = new MutableScatterMap();
            return;
         // ClassId 4 serves dfs, which reads mNameValues as the node-to-dependencies map. A pool
         // of ten, a list and a set fill the other three slots.
         case 4:
            this.mViewValues = new Pools$SimplePool(10);
            this.mNameValues = new SimpleArrayMap(0);
            this.mIdValues = new ArrayList();
            this.mItemIdValues = new HashSet();
            return;
         // ClassId 7 serves applyExclusions and selectBaseUrl. Exclusions by service location go
         // in mViewValues and exclusions by priority in mNameValues. mIdValues caches selections
         // per priority group, and mItemIdValues is the Random for weighted picks.
         case 7:
            Random random = new Random();
            this.mIdValues = new HashMap();
            this.mItemIdValues = random;
            this.mViewValues = new HashMap();
            this.mNameValues = new HashMap();
            return;
         // ClassId 9 serves the PGS branch of parse with raw and inflated byte buffers plus the
         // PGS cue builder. The Inflater is created lazily on the first parse.
         case 9:
            this.mViewValues = new ParsableByteArray();
            this.mNameValues = new ParsableByteArray();
            this.mIdValues = new PgsParser$CueBuilder();
            return;
         // ClassId 13 leaves all four fields null.
         case 13:
            return;
         // ClassId 28 starts the key builder with every field null. buildKey then needs
         // setParameters and both key byte holders, plus an id requirement whenever the variant is
         // not zzc$2.
         case 28:
            this.mViewValues = null;
            this.mNameValues = null;
            this.mIdValues = null;
            this.mItemIdValues = null;
            return;
         // ClassId 29 starts the parameters builder with zzfzu.zzc$3 as its variant, so
         // buildParameters has a variant even if setVariant is never called. Key, IV and tag sizes
         // must still be set.
         case 29:
            this.mViewValues = null;
            this.mNameValues = null;
            this.mIdValues = null;
            this.mItemIdValues = zzfzu.zzc$3;
            return;
         // Any other classId gets two empty ArrayMaps, a SparseArray and a LongSparseArray.
         default:
            this.mViewValues = new ArrayMap(0);
            this.mIdValues = new SparseArray();
            this.mItemIdValues = new LongSparseArray(null);
            this.mNameValues = new ArrayMap(0);
      }
   }

   /**
    * Stores the values in the order item id, view, name, id, which differs from the five-argument
    * constructor above.
    */
   public TransitionValuesMaps(int classId, Object itemIdValues, Object viewValues, Object nameValues, Object idValues, boolean marker) {
      this.classId = classId;
      this.mItemIdValues = itemIdValues;
      this.mViewValues = viewValues;
      this.mNameValues = nameValues;
      this.mIdValues = idValues;
   }

   /**
    * ClassId 14 tracks in-flight requests for maybeAddToWaitingRequests and resendWaitingRequest.
    * It holds an empty HashMap from cache key to waiting list, the dispatcher to interrupt, and
    * the network queue that resent requests join.
    */
   public TransitionValuesMaps(zzalb dispatcher, PriorityBlockingQueue networkQueue, zzabs itemIdValues) {
      this.classId = 14;
      this.mViewValues = new HashMap();
      this.mItemIdValues = itemIdValues;
      this.mNameValues = dispatcher;
      this.mIdValues = networkQueue;
   }

   /**
    * ClassId 11 is the connected-controller registry: two ArrayMaps for key-to-controller and
    * controller-to-record lookups, and a private Object that every registry method synchronizes
    * on. The WeakReference means this registry does not keep the session reachable on its own.
    */
   public TransitionValuesMaps(MediaLibrarySessionImpl session) {
      this.classId = 11;
      this.mViewValues = new ArrayMap(0);
      this.mNameValues = new ArrayMap(0);
      this.mIdValues = new Object();
      this.mItemIdValues = new WeakReference(session);
   }

   /**
    * ClassId 1 adapts a platform ActionMode.Callback to support action modes. mIdValues caches
    * SupportActionModeWrapper objects and mItemIdValues caches menu wrappers per MenuBuilder, so
    * repeated callbacks for one mode or menu reuse the same wrapper.
    */
   public TransitionValuesMaps(Context context, android.view.ActionMode.Callback callback) {
      this.classId = 1;
      this.mNameValues = context;
      this.mViewValues = callback;
      this.mIdValues = new ArrayList();
      this.mItemIdValues = new SimpleArrayMap(0);
   }

   /**
    * Wraps the bytes in a zzapf message, built with zzf and then zzd over a zzgqi view of the
    * whole array. It serializes that message with zzax and Base64-encodes the result. Null input
    * returns null, which is how the signal getters pass a failed callXss through.
    */
   public static String encodeProtoToBase64(byte[] bytes) {
      String encoded;
      if (bytes == null) {
         encoded = null;
      } else {
         zzgrm builder = zzapf.zza();
         builder.zzap();
         zzapf.zzf((zzapf)builder.zza);
         zzgqe byteString = zzgqi.zzv(0, bytes, bytes.length);
         builder.zzap();
         zzapf.zzd((zzapf)builder.zza, byteString);
         // Flag 11 combines Base64.URL_SAFE (8), NO_WRAP (2) and NO_PADDING (1). The output is one
         // line using '-' and '_' with no trailing '='.
         encoded = Base64.encodeToString(((zzapf)builder.zzal()).zzax(), 11);
      }

      return encoded;
   }

   /**
    * While the full-screen takeover is marked displayed, any other activity that starts
    * immediately relaunches the takeover activity, keeping it on top. The check compares simple
    * class names only, so any class with that simple name is left alone.
    */
   public static void onActivityStarted(Activity activity) {
      if (AssuranceFullScreenTakeoverActivity.isDisplayed && !"AssuranceFullScreenTakeoverActivity".equals(activity.getClass().getSimpleName())) {
         Intent intent = new Intent(activity, AssuranceFullScreenTakeoverActivity.class);
         // 65536 is FLAG_ACTIVITY_NO_ANIMATION and 131072 is FLAG_ACTIVITY_REORDER_TO_FRONT, so an
         // existing takeover instance is brought forward instead of stacked again.
         // overridePendingTransition(0, 0) suppresses the switch animation as well.
         intent.addFlags(65536);
         intent.addFlags(131072);
         activity.startActivity(intent);
         activity.overridePendingTransition(0, 0);
      }

   }

   /**
    * Drops every entry whose expiry time is at or before nowMs. Keys are collected first and
    * removed afterwards, so the HashMap is not changed while its entry iterator runs. For example,
    * with {a: 1000, b: 3000} and nowMs 2000 only a is removed; at nowMs 3000, b goes too.
    */
   public static void removeExpiredExclusions(long nowMs, HashMap exclusions) {
      ArrayList expiredKeys = new ArrayList();
      Iterator iterator = exclusions.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         if ((Long)entry.getValue() <= nowMs) {
            expiredKeys.add(entry.getKey());
         }
      }

      for(int index = 0; index < expiredKeys.size(); ++index) {
         exclusions.remove(expiredKeys.get(index));
      }

   }

   /**
    * Registers a controller under its key. If the key is already known, only the session and
    * player commands on the existing record are replaced, and its future manager and queue are
    * kept. getController takes the same lock again, which Java monitors allow. A new controller
    * gets a fresh SequencedFutureManager in its record.
    */
   public final void addController(Object controllerKey, MediaSession$ControllerInfo controllerInfo, SessionCommands sessionCommands, Player$Commands playerCommands) {
      synchronized(this.mIdValues) {
         MediaSession$ControllerInfo existingController = this.getController(controllerKey);
         if (existingController == null) {
            ((ArrayMap)this.mViewValues).put(controllerKey, controllerInfo);
            ((ArrayMap)this.mNameValues).put(controllerInfo,
                  new ConnectedControllersManager$ConnectedControllerRecord(controllerKey, new SequencedFutureManager(),
                  sessionCommands, playerCommands));
         } else {
            // checkStateNotNull throws if the key maps to a controller that has no record, meaning
            // the two maps disagree.
            ConnectedControllersManager$ConnectedControllerRecord record = (ConnectedControllersManager$ConnectedControllerRecord)((ArrayMap)this.mNameValues).get(existingController);
            Log.checkStateNotNull(record);
            record.sessionCommands = sessionCommands;
            record.playerCommands = playerCommands;
         }
      }
   }

   /**
    * Queues an async command for a connected controller and adds its code to the record's queued
    * player commands. The immutable Player$Commands is rebuilt through a FlagSet builder: queued
    * {1, 5} plus code 7 becomes {1, 5, 7}, and a code already present leaves the set unchanged.
    * Unknown controllers are ignored.
    */
   public final void addToCommandQueue(MediaSession$ControllerInfo controllerInfo, int commandCode, ConnectedControllersManager$AsyncCommand command) {
      synchronized(this.mIdValues) {
         ConnectedControllersManager$ConnectedControllerRecord record = (ConnectedControllersManager$ConnectedControllerRecord)((ArrayMap)this.mNameValues).get(controllerInfo);
         if (record != null) {
            Player$Commands queuedCommands = record.commandQueuePlayerCommands;
            queuedCommands.getClass();
            FlagSet$Builder flagsBuilder = new FlagSet$Builder(0);
            flagsBuilder.addAll(queuedCommands.flags);
            flagsBuilder.add(commandCode);
            record.commandQueuePlayerCommands = new Player$Commands(flagsBuilder.build());
            record.commandQueue.add(command);
         }
      }
   }

   /**
    * First prunes expired entries from both exclusion maps using SystemClock.elapsedRealtime, so
    * expiry times stored there must come from that same clock. A base URL is kept only when
    * neither its service location nor its priority is still excluded. The result keeps the input
    * order.
    */
   public final ArrayList applyExclusions(List baseUrls) {
      long nowMs = SystemClock.elapsedRealtime();
      HashMap excludedServiceLocations = (HashMap)this.mViewValues;
      removeExpiredExclusions(nowMs, excludedServiceLocations);
      HashMap excludedPriorities = (HashMap)this.mNameValues;
      removeExpiredExclusions(nowMs, excludedPriorities);
      ArrayList candidates = new ArrayList();

      for(int index = 0; index < baseUrls.size(); ++index) {
         BaseUrl baseUrl = (BaseUrl)baseUrls.get(index);
         if (!excludedServiceLocations.containsKey(baseUrl.serviceLocation) && !excludedPriorities.containsKey(baseUrl.priority)) {
            candidates.add(baseUrl);
         }
      }

      return candidates;
   }

   /**
    * Tears down every session UI piece and nulls its field, so a second call does nothing, as do
    * the callbacks that null-check these fields. The floating button is removed from the current
    * activity when there is one, and it is disabled either way.
    */
   public void cleanupUIElements() {
      AssuranceFloatingButton floatingButton = (AssuranceFloatingButton)this.mNameValues;
      if (floatingButton != null) {
         floatingButton.getClass();
         com.adobe.marketing.mobile.services.Log.trace("Assurance", "AssuranceFloatingButton", "Removing the floating button.");
         Activity currentActivity = floatingButton.applicationHandle.getCurrentActivity();
         if (currentActivity != null) {
            floatingButton.removeFloatingButtonFromActivity(currentActivity);
         }

         floatingButton.buttonDisplayEnabled = false;
         this.mNameValues = null;
      }

      if ((SessionAuthorizingPresentation)this.mItemIdValues != null) {
         this.mItemIdValues = null;
      }

      Cache statusUI = (Cache)this.mIdValues;
      if (statusUI != null) {
         AssuranceFullScreenTakeover takeover = (AssuranceFullScreenTakeover)statusUI.mIndexedVariables;
         if (takeover != null) {
            takeover.remove();
         }

         this.mIdValues = null;
      }

   }

   /**
    * Forwards destroy to the wrapped zzbfq through zzl. A RemoteException is logged and swallowed,
    * as in the other delegating methods of this wrapper.
    */
   @Override
   public final void destroy() {
      try {
         ((zzbfq)this.mViewValues).zzl();
      } catch (RemoteException e) {
         zzbqg.zzh("", e);
      }
   }

   /**
    * Depth-first topological sort over the dependency map in mNameValues. A node is appended to
    * result only after all its dependencies, so A -> B -> C yields [C, B, A]. visiting holds the
    * current path, and meeting a node already on it throws, as with A -> B -> A. Nodes already in
    * result are skipped, so shared dependencies appear once; result.contains is a linear scan.
    * Nodes without an entry count as leaves.
    */
   public final void dfs(Object node, ArrayList result, HashSet visiting) {
      if (!result.contains(node)) {
         if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
         }

         visiting.add(node);
         ArrayList dependencies = (ArrayList)((SimpleArrayMap)this.mNameValues).get(node);
         if (dependencies != null) {
            int size = dependencies.size();

            for(int index = 0; index < size; ++index) {
               this.dfs(dependencies.get(index), result, visiting);
            }
         }

         visiting.remove(node);
         result.add(node);
      }

   }

   /**
    * If an authorizing presentation is showing, the error goes to it, with abnormal closure set
    * only for close code 1006. Otherwise, for any code except 1006, all session UI is removed and
    * the error activity is started over the current activity with the error's name and
    * description. With code 1006 and no visible presentation, nothing is shown.
    */
   public void displayError(AssuranceConstants$AssuranceConnectionError error, int closeCode) {
      SessionAuthorizingPresentation presentation = (SessionAuthorizingPresentation)this.mItemIdValues;
      if (presentation != null && presentation.isDisplayed()) {
         SessionAuthorizingPresentation currentPresentation = (SessionAuthorizingPresentation)this.mItemIdValues;
         boolean isAbnormalClosure;
         if (closeCode == 1006) {
            isAbnormalClosure = true;
         } else {
            isAbnormalClosure = false;
         }

         currentPresentation.onConnectionFailed(error, isAbnormalClosure);
      } else if (closeCode != 1006) {
         this.cleanupUIElements();
         Activity currentActivity = ((JsonReader$Options)this.mViewValues).getCurrentActivity();
         if (currentActivity == null) {
            com.adobe.marketing.mobile.services.Log.error("Assurance", "AssuranceSessionPresentationManager", "Failed to show fullscreen takeover, current activity is null.");
         } else {
            try {
               // Uses the same no-animation and reorder-to-front flags as the takeover relaunch.
               // An ActivityNotFoundException is logged rather than thrown.
               Intent intent = new Intent(currentActivity, AssuranceErrorDisplayActivity.class);
               intent.addFlags(65536);
               intent.addFlags(131072);
               intent.putExtra("errorName", error.error);
               intent.putExtra("errorDescription", error.description);
               currentActivity.startActivity(intent);
               currentActivity.overridePendingTransition(0, 0);
            } catch (ActivityNotFoundException e) {
               com.adobe.marketing.mobile.services.Log.error("Assurance", "AssuranceSessionPresentationManager", "Failed to show fullscreen takeover, could not start activity. Error %s", e.getLocalizedMessage());
            }
         }
      }

   }

   /**
    * Moves the record's queued player commands into one final queued task that carries them, and
    * resets the queued set to EMPTY. It then starts draining the queue unless a drain is already
    * running; the commandQueueIsFlushing flag keeps nested calls from draining twice. The drain
    * starts while the registry lock is held.
    */
   public final void flushCommandQueue(MediaSession$ControllerInfo controllerInfo) {
      synchronized(this.mIdValues) {
         ConnectedControllersManager$ConnectedControllerRecord record = (ConnectedControllersManager$ConnectedControllerRecord)((ArrayMap)this.mNameValues).get(controllerInfo);
         if (record != null) {
            Player$Commands queuedCommands = record.commandQueuePlayerCommands;
            record.commandQueuePlayerCommands = Player$Commands.EMPTY;
            record.commandQueue.add(new ConnectedControllersManager$$ExternalSyntheticLambda1(this, controllerInfo, queuedCommands));
            if (record.commandQueueIsFlushing) {
               return;
            }

            record.commandQueueIsFlushing = true;
            this.flushCommandQueue(record);
         }
      }
   }

   /**
    * Drains the record's queue one command at a time by posting each command to the session's
    * application handler. Each round clears continueRunning, polls a command, and posts a task
    * whose completion holds both flags. The loop goes on only if continueRunning is true again at
    * the check, which this method never sets itself. An empty queue ends the drain and clears
    * commandQueueIsFlushing; a collected session returns at once.
    */
   public final void flushCommandQueue(ConnectedControllersManager$ConnectedControllerRecord record) {
      final MediaLibrarySessionImpl session = (MediaLibrarySessionImpl)((WeakReference)this.mItemIdValues).get();
      if (session != null) {
         final AtomicBoolean continueRunning = new AtomicBoolean(true);

         while(continueRunning.get()) {
            continueRunning.set(false);
            final ConnectedControllersManager$AsyncCommand command = (ConnectedControllersManager$AsyncCommand)record.commandQueue.poll();
            if (command == null) {
               record.commandQueueIsFlushing = false;
               break;
            }

            final AtomicBoolean commandRunning = new AtomicBoolean(true);
            MediaSession$ControllerInfo controller = this.getController(record.controllerKey);
            InAppMessageManager$$ExternalSyntheticLambda0 completion = new InAppMessageManager$$ExternalSyntheticLambda0(this, command, commandRunning, record, continueRunning, 1);
            PlayerView$$ExternalSyntheticLambda1 task = new PlayerView$$ExternalSyntheticLambda1(session, controller, completion);
            Util.postOrRun(session.applicationHandler, task);
            commandRunning.set(false);
         }
      }

   }

   /**
    * Returns the wrapper already made for this exact mode, compared by identity, or creates and
    * records a new one. The list only grows, so every distinct mode seen keeps its wrapper here.
    */
   public SupportActionModeWrapper getActionModeWrapper(ActionMode mode) {
      ArrayList wrappers = (ArrayList)this.mIdValues;

      for(int index = 0; index < wrappers.size(); ++index) {
         SupportActionModeWrapper wrapper = (SupportActionModeWrapper)wrappers.get(index);
         if (wrapper != null && wrapper.mWrappedObject == mode) {
            return wrapper;
         }
      }

      SupportActionModeWrapper wrapper = new SupportActionModeWrapper((Context)this.mNameValues, mode);
      wrappers.add(wrapper);
      return wrapper;
   }

   /**
    * Asset names come straight from zzk. A RemoteException yields null, not an empty list.
    */
   @Override
   public final List getAvailableAssetNames() {
      List assetNames;
      try {
         assetNames = ((zzbfq)this.mViewValues).zzk();
      } catch (RemoteException e) {
         zzbqg.zzh("", e);
         assetNames = null;
      }

      return assetNames;
   }

   /**
    * Returns the player commands granted to this controller, or null when it has no record.
    */
   public final Player$Commands getAvailablePlayerCommands(MediaSession$ControllerInfo controllerInfo) {
      Player$Commands playerCommands;
      synchronized(this.mIdValues) {
         ConnectedControllersManager$ConnectedControllerRecord record = (ConnectedControllersManager$ConnectedControllerRecord)((ArrayMap)this.mNameValues).get(controllerInfo);
         if (record == null) {
            return null;
         }

         playerCommands = record.playerCommands;
      }

      return playerCommands;
   }

   /**
    * Keeps a one-entry cache: mIdValues holds the last content type and mItemIdValues its
    * Averages. The cache hits only for the same object by identity, while the map lookup on a miss
    * uses equals. A type never seen gets a new Averages seeded with the default composition and
    * measure times, and it is stored in the map. For X, Y, X, the third call misses the cache but
    * finds X's entry in the map.
    */
   public final Averages getAverage(Object contentType) {
      Averages averages = (Averages)this.mItemIdValues;
      if (this.mIdValues != contentType || averages == null) {
         MutableScatterMap averagesByType = (MutableScatterMap)this.mNameValues;
         Object stored = averagesByType.get(contentType);
         if (stored == null) {
            averages = new Averages();
            Averages defaults = (Averages)this.mViewValues;
            averages.compositionTimeNanos = defaults.compositionTimeNanos;
            averages.measureTimeNanos = defaults.measureTimeNanos;
            stored = averages;
            averagesByType.set(contentType, averages);
         }

         averages = (Averages)stored;
         this.mIdValues = contentType;
         this.mItemIdValues = averages;
      }

      return averages;
   }

   /**
    * Returns a copy taken under the lock, so callers can iterate without the lock while
    * controllers connect and disconnect.
    */
   public final ImmutableList getConnectedControllers() {
      synchronized(this.mIdValues) {
         return ImmutableList.copyOf(((ArrayMap)this.mViewValues).values());
      }
   }

   /**
    * Lookup by the key passed to addController; null when no controller was registered under it.
    */
   public final MediaSession$ControllerInfo getController(Object controllerKey) {
      synchronized(this.mIdValues) {
         return (MediaSession$ControllerInfo)((ArrayMap)this.mViewValues).get(controllerKey);
      }
   }

   /**
    * Both branches return 2, so the value does not depend on classId.
    */
   @Override
   public int getCueReplacementBehavior() {
      switch (this.classId) {
         case 9:
            return 2;
         default:
            return 2;
      }
   }

   /**
    * Delegates to zzi; a remote failure gives null.
    */
   @Override
   public final String getCustomTemplateId() {
      String templateId;
      try {
         templateId = ((zzbfq)this.mViewValues).zzi();
      } catch (RemoteException e) {
         zzbqg.zzh("", e);
         templateId = null;
      }

      return templateId;
   }

   /**
    * Builds the zzfw at most once, and only when none is cached and zzq returns true. zzm is
    * called first; its failure is logged but does not stop caching. Later calls return the cached
    * value without asking again. When zzq is false or throws, null is returned and the next call
    * tries again.
    */
   @Override
   public final NativeCustomTemplateAd$DisplayOpenMeasurement getDisplayOpenMeasurement() {
      zzbfq customTemplateAd = (zzbfq)this.mViewValues;

      try {
         if ((zzfw)this.mItemIdValues == null && customTemplateAd.zzq()) {
            zzfw openMeasurement = new zzfw(1, (byte)0);

            try {
               customTemplateAd.zzm();
            } catch (RemoteException e) {
               zzbqg.zzh("", e);
            }

            this.mItemIdValues = openMeasurement;
         }
      } catch (RemoteException e) {
         zzbqg.zzh("", e);
      }

      return (zzfw)this.mItemIdValues;
   }

   /**
    * A non-null zzbew is wrapped in zzbex. A null image or a RemoteException gives null.
    */
   @Override
   public final NativeAd$Image getImage(String assetName) {
      try {
         zzbew image = ((zzbfq)this.mViewValues).zzg(assetName);
         if (image != null) {
            return new zzbex(image);
         }
      } catch (RemoteException e) {
         zzbqg.zzh("", e);
      }

      return null;
   }

   /**
    * Reads the record under the lock but its manager outside it. Returns null for an unknown
    * controller.
    */
   public final SequencedFutureManager getSequencedFutureManager(MediaSession$ControllerInfo controllerInfo) {
      ConnectedControllersManager$ConnectedControllerRecord record;
      synchronized(this.mIdValues) {
         record = (ConnectedControllersManager$ConnectedControllerRecord)((ArrayMap)this.mNameValues).get(controllerInfo);
      }

      return record != null ? record.sequencedFutureManager : null;
   }

   /**
    * Delegates to zzj with the asset name; a remote failure gives null.
    */
   @Override
   public final CharSequence getText(String assetName) {
      CharSequence text;
      try {
         text = ((zzbfq)this.mViewValues).zzj(assetName);
      } catch (RemoteException e) {
         zzbqg.zzh("", e);
         text = null;
      }

      return text;
   }

   /**
    * Always returns the same VideoController made by the constructor. Each call re-attaches the
    * current zzdq from zze when there is one; a null or failing lookup leaves the previous binding
    * in place.
    */
   @Override
   public final VideoController getVideoController() {
      VideoController videoController = (VideoController)this.mIdValues;

      try {
         zzdq videoControllerBinder = ((zzbfq)this.mViewValues).zze();
         if (videoControllerBinder != null) {
            videoController.zzb(videoControllerBinder);
         }
      } catch (RemoteException e) {
         zzbqg.zzh("Exception occurred while getting video controller", e);
      }

      return videoController;
   }

   @Override
   public final MediaView getVideoMediaView() {
      return (MediaView)this.mNameValues;
   }

   /**
    * A controller counts as connected exactly when it has a record.
    */
   public final boolean isConnected(MediaSession$ControllerInfo controllerInfo) {
      synchronized(this.mIdValues) {
         return ((ArrayMap)this.mNameValues).get(controllerInfo) != null;
      }
   }

   /**
    * A player command is available only if the controller was granted it, the session is still
    * referenced, and the player currently offers it. The record is read under the lock, but the
    * player check runs outside it.
    */
   public final boolean isPlayerCommandAvailable(MediaSession$ControllerInfo controllerInfo, int commandCode) {
      ConnectedControllersManager$ConnectedControllerRecord record;
      synchronized(this.mIdValues) {
         record = (ConnectedControllersManager$ConnectedControllerRecord)((ArrayMap)this.mNameValues).get(controllerInfo);
      }

      MediaLibrarySessionImpl session = (MediaLibrarySessionImpl)((WeakReference)this.mItemIdValues).get();
      return record != null && record.playerCommands.contains(commandCode) && session != null
            && session.playerWrapper.getAvailableCommands().contains(commandCode);
   }

   /**
    * Matches the full SessionCommand by equality against the granted set; an unknown controller
    * yields false. The getClass calls throw NullPointerException for a null set or command.
    */
   public final boolean isSessionCommandAvailable(MediaSession$ControllerInfo controllerInfo, SessionCommand command) {
      ConnectedControllersManager$ConnectedControllerRecord record;
      synchronized(this.mIdValues) {
         record = (ConnectedControllersManager$ConnectedControllerRecord)((ArrayMap)this.mNameValues).get(controllerInfo);
      }

      if (record != null) {
         SessionCommands sessionCommands = record.sessionCommands;
         sessionCommands.getClass();
         command.getClass();
         if (sessionCommands.commands.contains(command)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Looks for any granted command with this code by linear scan. checkArgument rejects code 0,
    * which must go through the SessionCommand overload instead. With granted codes {10, 20},
    * asking for 20 returns true and asking for 1 returns false.
    */
   public final boolean isSessionCommandAvailable(MediaSession$ControllerInfo controllerInfo, int commandCode) {
      ConnectedControllersManager$ConnectedControllerRecord record;
      synchronized(this.mIdValues) {
         record = (ConnectedControllersManager$ConnectedControllerRecord)((ArrayMap)this.mNameValues).get(controllerInfo);
      }

      if (record != null) {
         SessionCommands sessionCommands = record.sessionCommands;
         sessionCommands.getClass();
         boolean found = false;
         Log.checkArgument("Use contains(Command) for custom command", commandCode != 0);
         Iterator iterator = sessionCommands.commands.iterator();
         while (iterator.hasNext()) {
            if (((SessionCommand)iterator.next()).commandCode == commandCode) {
               found = true;
               break;
            }
         }

         if (found) {
            return true;
         }
      }

      return false;
   }

   /**
    * Sends a log line to the takeover page by running addLog(level, "text") as JavaScript, with
    * the level converted to its ordinal. This needs a status UI with a takeover, a non-null
    * message and a non-zero level; otherwise a warning is logged. With no status UI at all,
    * nothing happens.
    */
   public void logLocalUI(int level, String message) {
      Cache statusUI = (Cache)this.mIdValues;
      if (statusUI != null) {
         if ((AssuranceFullScreenTakeover)statusUI.mIndexedVariables != null && message != null && level != 0) {
            // Backslashes are escaped first, so the backslashes added for quotes are not doubled.
            // For example, say "hi" becomes say \"hi\". Newlines become <br> and tabs become four
            // non-breaking spaces. The trace log gets the unescaped message.
            String escapedMessage = message.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "<br>")
                  .replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;");
            Object[] logArguments = new Object[2];
            int levelOrdinal = SnackbarDuration$EnumUnboxingSharedUtility.ordinal(level);
            logArguments[0] = levelOrdinal;
            logArguments[1] = message;
            com.adobe.marketing.mobile.services.Log.trace("Assurance", "AssuranceConnectionStatusUI", "Client Side Logging (%s) - %s", logArguments);
            Locale locale = Locale.US;
            String script = "addLog(" + levelOrdinal + ", \"" + escapedMessage + "\");";
            ((AssuranceFullScreenTakeover)statusUI.mIndexedVariables).runJavascript(script);
         } else {
            com.adobe.marketing.mobile.services.Log.warning("Assurance", "AssuranceConnectionStatusUI", "Status update failed due to lack of statusTakeover reference");
         }
      }

   }

   /**
    * Passes the click to the platform callback with the cached mode wrapper and a fresh item
    * wrapper. The item must be a SupportMenuItem, or the cast fails.
    */
   public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      SupportActionModeWrapper actionModeWrapper = this.getActionModeWrapper(mode);
      MenuItemWrapperICS wrappedItem = new MenuItemWrapperICS((Context)this.mNameValues, (SupportMenuItem)item);
      return ((android.view.ActionMode.Callback)this.mViewValues).onActionItemClicked(actionModeWrapper, wrappedItem);
   }

   /**
    * Forgets the button view kept for this activity, keyed by its local class name.
    */
   public void onActivityDestroyed(Activity activity) {
      AssuranceFloatingButton floatingButton = (AssuranceFloatingButton)this.mNameValues;
      if (floatingButton != null) {
         floatingButton.managedButtonViews.remove(activity.getLocalClassName());
      }

   }

   /**
    * On every resume, the floating button decides whether to show in the new activity, and any
    * presentation is moved to the front.
    */
   public void onActivityResumed(Activity activity) {
      AssuranceFloatingButton floatingButton = (AssuranceFloatingButton)this.mNameValues;
      if (floatingButton != null) {
         floatingButton.manageButtonDisplayForActivity(activity);
      }

      SessionAuthorizingPresentation presentation = (SessionAuthorizingPresentation)this.mItemIdValues;
      if (presentation != null) {
         presentation.reorderToFront();
      }

   }

   /**
    * Wraps each MenuBuilder once and reuses that MenuWrapperICS for later calls with the same
    * builder, then forwards to the platform callback.
    */
   public final boolean onCreateActionMode(ActionMode mode, MenuBuilder menuBuilder) {
      SupportActionModeWrapper actionModeWrapper = this.getActionModeWrapper(mode);
      SimpleArrayMap menus = (SimpleArrayMap)this.mItemIdValues;
      Menu menu = (Menu)menus.get(menuBuilder);
      if (menu == null) {
         menu = new MenuWrapperICS((Context)this.mNameValues, menuBuilder);
         menus.put(menuBuilder, menu);
      }

      return ((android.view.ActionMode.Callback)this.mViewValues).onCreateActionMode(actionModeWrapper, menu);
   }

   public void onSessionConnecting() {
      SessionAuthorizingPresentation presentation = (SessionAuthorizingPresentation)this.mItemIdValues;
      if (presentation != null) {
         presentation.onConnecting();
      }

   }

   /**
    * Close code 1000 only tears the UI down. Other codes are mapped to a connection error. An
    * unmapped code is reported as GENERIC_ERROR but passed on as 1006, so it reaches a visible
    * presentation as an abnormal closure and is otherwise not displayed.
    */
   public void onSessionDisconnected(int closeCode) {
      if (closeCode == 1000) {
         this.cleanupUIElements();
      } else {
         AssuranceConstants$AssuranceConnectionError error = IntMath.toAssuranceConnectionError(closeCode);
         if (error != null) {
            this.displayError(error, closeCode);
         } else {
            this.displayError(AssuranceConstants$AssuranceConnectionError.GENERIC_ERROR, 1006);
         }
      }

   }

   public void onSessionInitialized() {
      SessionAuthorizingPresentation presentation = (SessionAuthorizingPresentation)this.mItemIdValues;
      if (presentation != null) {
         presentation.showAuthorization();
      }

   }

   /**
    * Turns one sample into cues and hands them to output in a single CuesWithTiming. ClassId 9
    * reads PGS segments and may emit several cues; any other classId reads one VobSub packet and
    * emits at most one. Both branches first point the reusable buffer at data[offset, offset +
    * length) and inflate it when it starts with a zlib header.
    */
   @Override
   public void parse(byte[] data, int offset, int length, SubtitleParser$OutputOptions outputOptions, Consumer output) {
      switch (this.classId) {
         case 9: {
            ParsableByteArray buffer = (ParsableByteArray)this.mViewValues;
            // reset with limit offset + length, followed by moving to offset, makes bytesLeft
            // equal length without copying data.
            buffer.reset(offset + length, data);
            buffer.setPosition(offset);
            if ((Inflater)this.mItemIdValues == null) {
               this.mItemIdValues = new Inflater();
            }

            Inflater inflater = (Inflater)this.mItemIdValues;
            int sdkInt = Util.SDK_INT;
            // 0x78 marks zlib-compressed data.
            if (buffer.bytesLeft() > 0 && (buffer.data[buffer.position] & 0xff) == 120) {
               ParsableByteArray inflatedBuffer = (ParsableByteArray)this.mNameValues;
               // On success the buffer is repointed at the inflated bytes, from position 0 to the
               // inflated limit. If inflation fails, the original bytes are parsed as they are.
               // The Inflater stays in mItemIdValues and is reused across calls.
               if (Util.inflate(buffer, inflatedBuffer, inflater)) {
                  byte[] inflatedData = inflatedBuffer.data;
                  buffer.reset(inflatedBuffer.limit, inflatedData);
               }
            }

            PgsParser$CueBuilder cueBuilder = (PgsParser$CueBuilder)this.mIdValues;
            // Cue builder state is cleared at the start of each sample, so a bitmap or palette
            // half-built in an earlier sample never reaches this one.
            cueBuilder.planeWidth = 0;
            cueBuilder.planeHeight = 0;
            cueBuilder.bitmapX = 0;
            cueBuilder.bitmapY = 0;
            cueBuilder.bitmapWidth = 0;
            cueBuilder.bitmapHeight = 0;
            ParsableByteArray bitmapData = cueBuilder.bitmapData;
            bitmapData.reset(0);
            cueBuilder.colorsSet = false;
            ArrayList cues = new ArrayList();

            // Each segment is a 1-byte type and a 2-byte length followed by its body, so fewer
            // than three bytes cannot start one. A segment that claims to run past the limit ends
            // parsing by jumping to the limit. Otherwise the position is set to the segment end
            // afterwards, however much the handler read.
            while (buffer.bytesLeft() >= 3) {
               int limit = buffer.limit;
               int sectionType = buffer.readUnsignedByte();
               int sectionLength = buffer.readUnsignedShort();
               int nextSectionPosition = buffer.position + sectionLength;
               Cue cue;
               if (nextSectionPosition > limit) {
                  buffer.setPosition(limit);
                  cue = null;
               } else {
                  int[] colors = cueBuilder.colors;
                  if (sectionType != 128) {
                     switch (sectionType) {
                        case 20: {
                           // Palette segment: 2 header bytes, then 5-byte entries of index, Y, Cr,
                           // Cb and alpha, so valid lengths leave remainder 2. Length 12 gives 12
                           // / 5 = 2 entries, and other lengths skip the segment. The color table
                           // is zeroed first, so indexes not listed become transparent 0.
                           if (sectionLength % 5 != 2) {
                              break;
                           }

                           buffer.skipBytes(2);
                           Arrays.fill(colors, 0);
                           int entryCount = sectionLength / 5;

                           for (int entry = 0; entry < entryCount; ++entry) {
                              int colorIndex = buffer.readUnsignedByte();
                              int luma = buffer.readUnsignedByte();
                              int chromaRed = buffer.readUnsignedByte();
                              int chromaBlue = buffer.readUnsignedByte();
                              int alpha = buffer.readUnsignedByte();
                              double y = luma;
                              double cr = chromaRed - 128;
                              double cb = chromaBlue - 128;
                              // YCbCr-to-ARGB conversion with chroma centred at 128, each channel
                              // clamped to 0..255 and alpha in the top byte. For Y 128, Cr 128, Cb
                              // 128 and alpha 255, both chroma terms are zero, giving 0xFF808080.
                              int alphaAndRed = alpha << 24
                                    | Util.constrainValue((int)(1.402 * cr + y), 0, 255) << 16;
                              int withGreen = Util.constrainValue((int)(y - 0.34414 * cb - cr * 0.71414), 0,
                                    255) << 8 | alphaAndRed;
                              colors[colorIndex] = Util.constrainValue((int)(cb * 1.772 + y), 0, 255) | withGreen;
                           }

                           cueBuilder.colorsSet = true;
                           break;
                        }
                        case 21: {
                           if (sectionLength < 4) {
                              break;
                           }

                           // Object segment: 3 bytes are skipped, then bit 0x80 of the next byte
                           // marks the first fragment. A first fragment carries a 24-bit total
                           // length that includes the 4 bytes of width and height, so the bitmap
                           // buffer is sized totalLength - 4. For length 100 and totalLength 500,
                           // that is 496 bytes, with 100 - 11 = 89 copied now. Later fragments
                           // append until the buffer is full, and any excess is dropped.
                           buffer.skipBytes(3);
                           boolean isBaseSection = (buffer.readUnsignedByte() & 0x80) != 0;
                           int remaining = sectionLength - 4;
                           if (isBaseSection) {
                              if (remaining < 7) {
                                 break;
                              }

                              int totalLength = buffer.readUnsignedInt24();
                              if (totalLength < 4) {
                                 break;
                              }

                              cueBuilder.bitmapWidth = buffer.readUnsignedShort();
                              cueBuilder.bitmapHeight = buffer.readUnsignedShort();
                              bitmapData.reset(totalLength - 4);
                              remaining = sectionLength - 11;
                           }

                           int position = bitmapData.position;
                           int bitmapLimit = bitmapData.limit;
                           if (position < bitmapLimit && remaining > 0) {
                              int bytesToRead = Math.min(remaining, bitmapLimit - position);
                              buffer.readBytes(position, bitmapData.data, bytesToRead);
                              bitmapData.setPosition(position + bytesToRead);
                           }
                           break;
                        }
                        case 22:
                           // Presentation segment of at least 19 bytes: plane width and height, 11
                           // skipped bytes, then the bitmap's x and y inside the plane.
                           if (sectionLength < 19) {
                              break;
                           }

                           cueBuilder.planeWidth = buffer.readUnsignedShort();
                           cueBuilder.planeHeight = buffer.readUnsignedShort();
                           buffer.skipBytes(11);
                           cueBuilder.bitmapX = buffer.readUnsignedShort();
                           cueBuilder.bitmapY = buffer.readUnsignedShort();
                           break;
                        default:
                           break;
                     }

                     cue = null;
                  } else {
                     int bitmapLimit;
                     // The end segment (type 128) emits a cue only when the plane and bitmap sizes
                     // are all non-zero, the bitmap buffer is non-empty and completely filled, and
                     // a palette arrived. Any gap yields no cue.
                     if (cueBuilder.planeWidth != 0 && cueBuilder.planeHeight != 0
                           && cueBuilder.bitmapWidth != 0 && cueBuilder.bitmapHeight != 0
                           && (bitmapLimit = bitmapData.limit) != 0 && bitmapData.position == bitmapLimit
                           && cueBuilder.colorsSet) {
                        bitmapData.setPosition(0);
                        int pixelCount = cueBuilder.bitmapWidth * cueBuilder.bitmapHeight;
                        int[] argbBitmapData = new int[pixelCount];
                        int pixelIndex = 0;
                        // Run-length decoding. A non-zero byte is one pixel of that palette index.
                        // A zero byte is followed by a switch byte, and a zero switch byte writes
                        // no pixel. Otherwise bit 0x40 selects a 14-bit run length using the next
                        // byte, and bit 0x80 reads an explicit color index instead of index 0. So
                        // 00 85 07 paints 5 pixels of colors[7], and 00 4A 10 paints 0x0A10 = 2576
                        // pixels of colors[0].
                        while (pixelIndex < pixelCount) {
                           int colorIndex = bitmapData.readUnsignedByte();
                           if (colorIndex != 0) {
                              argbBitmapData[pixelIndex] = colors[colorIndex];
                              ++pixelIndex;
                              continue;
                           }

                           int switchBits = bitmapData.readUnsignedByte();
                           if (switchBits != 0) {
                              int runLength = (switchBits & 0x40) == 0 ? switchBits & 0x3f
                                    : (switchBits & 0x3f) << 8 | bitmapData.readUnsignedByte();
                              int runColor = (switchBits & 0x80) == 0 ? colors[0]
                                    : colors[bitmapData.readUnsignedByte()];
                              int runEnd = runLength + pixelIndex;
                              Arrays.fill(argbBitmapData, pixelIndex, runEnd, runColor);
                              pixelIndex = runEnd;
                           }
                        }

                        Bitmap bitmap = Bitmap.createBitmap(argbBitmapData, cueBuilder.bitmapWidth,
                              cueBuilder.bitmapHeight, Bitmap.Config.ARGB_8888);
                        float bitmapX = cueBuilder.bitmapX;
                        float planeWidth = cueBuilder.planeWidth;
                        float bitmapY = cueBuilder.bitmapY;
                        float planeHeight = cueBuilder.planeHeight;
                        // Position and size are fractions of the plane. For a 1920x1080 plane and
                        // a 960x120 bitmap at (480, 900), the cue gets position 0.25, line about
                        // 0.833, size 0.5 and height about 0.111.
                        float relativeWidth = cueBuilder.bitmapWidth / planeWidth;
                        float relativeHeight = cueBuilder.bitmapHeight / planeHeight;
                        cue = new Cue(null, null, null, bitmap, bitmapY / planeHeight, 0, 0, bitmapX / planeWidth, 0, Integer.MIN_VALUE,
                              -3.4028235E38F, relativeWidth, relativeHeight, false, -16777216, Integer.MIN_VALUE, 0.0F);
                     } else {
                        cue = null;
                     }

                     // After an end segment the builder is cleared whether or not a cue was made,
                     // so the next display set in the same sample starts fresh.
                     cueBuilder.planeWidth = 0;
                     cueBuilder.planeHeight = 0;
                     cueBuilder.bitmapX = 0;
                     cueBuilder.bitmapY = 0;
                     cueBuilder.bitmapWidth = 0;
                     cueBuilder.bitmapHeight = 0;
                     bitmapData.reset(0);
                     cueBuilder.colorsSet = false;
                  }

                  buffer.setPosition(nextSectionPosition);
               }

               if (cue != null) {
                  cues.add(cue);
               }
            }

            // Start and duration are left unset.
            output.accept(new CuesWithTiming(-9223372036854775807L, -9223372036854775807L, cues));
            return;
         }
         default: {
            ParsableByteArray buffer = (ParsableByteArray)this.mViewValues;
            buffer.reset(offset + length, data);
            buffer.setPosition(offset);
            if ((Inflater)this.mItemIdValues == null) {
               this.mItemIdValues = new Inflater();
            }

            Inflater inflater = (Inflater)this.mItemIdValues;
            int sdkInt = Util.SDK_INT;
            // 0x78 marks zlib-compressed data.
            if (buffer.bytesLeft() > 0 && (buffer.data[buffer.position] & 0xff) == 120) {
               ParsableByteArray inflatedBuffer = (ParsableByteArray)this.mNameValues;
               if (Util.inflate(buffer, inflatedBuffer, inflater)) {
                  byte[] inflatedData = inflatedBuffer.data;
                  buffer.reset(inflatedBuffer.limit, inflatedData);
               }
            }

            VobsubParser$CueBuilder cueBuilder = (VobsubParser$CueBuilder)this.mIdValues;
            cueBuilder.hasColors = false;
            cueBuilder.boundingBox = null;
            cueBuilder.dataOffset0 = -1;
            cueBuilder.dataOffset1 = -1;
            int bytesLeft = buffer.bytesLeft();
            Cue cue;
            // A VobSub packet starts with its own size, and that 2-byte value must equal the bytes
            // left when it is read, so truncated or padded input gives no cue. Without a palette
            // and plane size from the IDX setup, no commands are parsed.
            if (bytesLeft >= 2 && buffer.readUnsignedShort() == bytesLeft) {
               int[] palette = cueBuilder.palette;
               if (palette != null && cueBuilder.hasPlane) {
                  // After two shorts the position is four past the packet start, so skipping
                  // controlOffset - 2 lands two bytes after the control offset. The next short
                  // bounds the command loop. For a packet at position 0 with control offset 100,
                  // the bound is read from 102..103 and commands start at 104.
                  buffer.skipBytes(buffer.readUnsignedShort() - 2);
                  int endOfControl = buffer.readUnsignedShort();
                  while (buffer.position < endOfControl && buffer.bytesLeft() > 0) {
                     int command = buffer.readUnsignedByte();
                     int[] colors = cueBuilder.colors;
                     // Commands 0, 1 and 2 carry no data. Command 3 sets colors, 4 sets alpha, 5
                     // the bounding box, and 6 the two bitmap offsets. An unknown command, or a
                     // known one without enough bytes, ends the loop through the break after the
                     // switch, since continue is used only on success.
                     switch (command) {
                        case 0:
                        case 1:
                        case 2:
                           continue;
                        case 3: {
                           if (buffer.bytesLeft() < 2) {
                              break;
                           }

                           int firstByte = buffer.readUnsignedByte();
                           int secondByte = buffer.readUnsignedByte();
                           // Each nibble of the two bytes is a palette index, with the highest
                           // nibble going to colors[3]. Bytes 0x12 0x34 pick palette entries 1, 2,
                           // 3 and 4 for colors 3, 2, 1 and 0.
                           colors[3] = VobsubParser$CueBuilder.getColor(palette, firstByte >> 4);
                           colors[2] = VobsubParser$CueBuilder.getColor(palette, firstByte & 0xf);
                           colors[1] = VobsubParser$CueBuilder.getColor(palette, secondByte >> 4);
                           colors[0] = VobsubParser$CueBuilder.getColor(palette, secondByte & 0xf);
                           cueBuilder.hasColors = true;
                           continue;
                        }
                        case 4:
                           // Alpha nibbles apply only after colors were set in this packet, in the
                           // same nibble order as the colors.
                           if (buffer.bytesLeft() >= 2 && cueBuilder.hasColors) {
                              int firstByte = buffer.readUnsignedByte();
                              int secondByte = buffer.readUnsignedByte();
                              colors[3] = VobsubParser$CueBuilder.setAlpha(colors[3], firstByte >> 4);
                              colors[2] = VobsubParser$CueBuilder.setAlpha(colors[2], firstByte & 0xf);
                              colors[1] = VobsubParser$CueBuilder.setAlpha(colors[1], secondByte >> 4);
                              colors[0] = VobsubParser$CueBuilder.setAlpha(colors[0], secondByte & 0xf);
                              continue;
                           }
                           break;
                        case 5: {
                           if (buffer.bytesLeft() < 6) {
                              break;
                           }

                           int byte1 = buffer.readUnsignedByte();
                           int byte2 = buffer.readUnsignedByte();
                           int byte3 = buffer.readUnsignedByte();
                           int byte4 = buffer.readUnsignedByte();
                           int byte5 = buffer.readUnsignedByte();
                           int byte6 = buffer.readUnsignedByte();
                           // Six bytes pack four 12-bit values, x1, x2, y1 and y2; + 1 makes the
                           // right and bottom edges exclusive. Bytes 01 23 45 give left 0x012 = 18
                           // and right 0x345 + 1 = 838, a width of 820.
                           cueBuilder.boundingBox = new Rect(byte1 << 4 | byte2 >> 4,
                                 byte4 << 4 | byte5 >> 4,
                                 ((byte2 & 0xf) << 8 | byte3) + 1,
                                 ((byte5 & 0xf) << 8 | byte6) + 1);
                           continue;
                        }
                        case 6:
                           if (buffer.bytesLeft() < 4) {
                              break;
                           }

                           cueBuilder.dataOffset0 = buffer.readUnsignedShort();
                           cueBuilder.dataOffset1 = buffer.readUnsignedShort();
                           continue;
                        default:
                           break;
                     }
                     break;
                  }
               }

               if (cueBuilder.palette != null && cueBuilder.hasPlane && cueBuilder.hasColors) {
                  Rect boundingBox = cueBuilder.boundingBox;
                  // A bitmap is drawn only with a bounding box of at least 2 x 2 and both data
                  // offsets set. parseRleData runs twice over the shared pixel array, once from
                  // each offset, with the boolean telling the passes apart.
                  if (boundingBox != null && cueBuilder.dataOffset0 != -1 && cueBuilder.dataOffset1 != -1
                        && boundingBox.width() >= 2 && cueBuilder.boundingBox.height() >= 2) {
                     Rect bounds = cueBuilder.boundingBox;
                     int width = bounds.width();
                     int[] argbBitmapData = new int[bounds.height() * width];
                     ParsableBitArray bitArray = new ParsableBitArray();
                     buffer.setPosition(cueBuilder.dataOffset0);
                     bitArray.reset(buffer);
                     cueBuilder.parseRleData(bitArray, true, bounds, argbBitmapData);
                     buffer.setPosition(cueBuilder.dataOffset1);
                     bitArray.reset(buffer);
                     cueBuilder.parseRleData(bitArray, false, bounds, argbBitmapData);
                     Bitmap bitmap = Bitmap.createBitmap(argbBitmapData, bounds.width(), bounds.height(),
                           Bitmap.Config.ARGB_8888);
                     // Box edges become fractions of the IDX plane size. A 360x100 box at (180,
                     // 380) on a 720x480 plane gives left 0.25, top about 0.79, width 0.5 and
                     // height about 0.21.
                     float relativeLeft = (float)bounds.left / cueBuilder.planeWidth;
                     float relativeTop = (float)bounds.top / cueBuilder.planeHeight;
                     float relativeWidth = (float)bounds.width() / cueBuilder.planeWidth;
                     float relativeHeight = (float)bounds.height() / cueBuilder.planeHeight;
                     cue = new Cue(null, null, null, bitmap, relativeTop, 0, 0, relativeLeft, 0, Integer.MIN_VALUE,
                           -3.4028235E38F, relativeWidth, relativeHeight, false, -16777216, Integer.MIN_VALUE, 0.0F);
                  } else {
                     cue = null;
                  }
               } else {
                  cue = null;
               }
            } else {
               cue = null;
            }

            ImmutableList cues;
            if (cue != null) {
               cues = ImmutableList.of(cue);
            } else {
               ImmutableList$Itr emptyIterator = ImmutableList.EMPTY_ITR;
               cues = RegularImmutableList.EMPTY;
            }

            // VobSub cues get a fixed duration of 5,000,000 microseconds, five seconds in media3
            // timing, while the start stays unset. With no cue, an empty list is still delivered.
            output.accept(new CuesWithTiming(-9223372036854775807L, 5000000L, cues));
            return;
         }
      }
   }

   /**
    * Reports a click on the named asset through zzn; remote failures are only logged.
    */
   @Override
   public final void performClick(String assetName) {
      try {
         ((zzbfq)this.mViewValues).zzn(assetName);
      } catch (RemoteException e) {
         zzbqg.zzh("", e);
      }
   }

   /**
    * Records the impression through zzo; remote failures are only logged.
    */
   @Override
   public final void recordImpression() {
      try {
         ((zzbfq)this.mViewValues).zzo();
      } catch (RemoteException e) {
         zzbqg.zzh("", e);
      }
   }

   /**
    * Removes the controller from both maps under the lock. Outside the lock, it then releases its
    * pending futures and, if the session still exists and is not released, posts a
    * MediaSessionImpl task for this controller to the application handler. An unknown controller
    * returns early with no effect.
    */
   public final void removeController(MediaSession$ControllerInfo controllerInfo) {
      ConnectedControllersManager$ConnectedControllerRecord record;
      synchronized(this.mIdValues) {
         record = (ConnectedControllersManager$ConnectedControllerRecord)((ArrayMap)this.mNameValues).remove(controllerInfo);
         if (record == null) {
            return;
         }

         ((ArrayMap)this.mViewValues).remove(record.controllerKey);
      }

      record.sequencedFutureManager.release();
      MediaLibrarySessionImpl session = (MediaLibrarySessionImpl)((WeakReference)this.mItemIdValues).get();
      if (session != null && !session.isReleased()) {
         Util.postOrRun(session.applicationHandler, new MediaSessionImpl$$ExternalSyntheticLambda4(session, controllerInfo, 1));
      }

   }

   /**
    * Picks one base URL from those not excluded. Zero or one candidate returns the first entry or
    * null. Otherwise the list is sorted with the given comparator, and the leading run of entries
    * that share the first entry's priority forms a group. A group of one returns that entry
    * directly.
    */
   public BaseUrl selectBaseUrl(List baseUrls) {
      ArrayList candidates = this.applyExclusions(baseUrls);
      if (candidates.size() < 2) {
         return (BaseUrl)DpKt.getFirst(candidates, null);
      }

      Collections.sort(candidates, new GridCore$$ExternalSyntheticLambda0(3));
      ArrayList priorityGroupKey = new ArrayList();
      int selectionIndex = 0;
      int lowestPriority = ((BaseUrl)candidates.get(0)).priority;
      int candidateIndex = 0;
      // The group key is the list of (service location, weight) pairs from that run, so the same
      // group seen again reuses its cached choice instead of rolling anew. When the run covers
      // every candidate, the loop simply ends with the whole list as the group.
      while (candidateIndex < candidates.size()) {
         BaseUrl candidate = (BaseUrl)candidates.get(candidateIndex);
         if (lowestPriority == candidate.priority) {
            Integer weight = candidate.weight;
            String serviceLocation = candidate.serviceLocation;
            priorityGroupKey.add(new Pair(serviceLocation, weight));
            ++candidateIndex;
            continue;
         }

         if (priorityGroupKey.size() == 1) {
            return (BaseUrl)candidates.get(0);
         }
         break;
      }

      HashMap selectionsByGroup = (HashMap)this.mIdValues;
      BaseUrl selected = (BaseUrl)selectionsByGroup.get(priorityGroupKey);
      if (selected == null) {
         List group = candidates.subList(0, priorityGroupKey.size());
         int totalWeight = 0;
         for (int index = 0; index < group.size(); ++index) {
            totalWeight += ((BaseUrl)group.get(index)).weight;
         }

         // Weighted pick: a random number below the total weight walks the cumulative weights.
         // With weights 1 and 3, 0 picks the first entry and 1 to 3 pick the second. The total
         // must be positive, since Random.nextInt rejects zero. The choice is cached under the
         // group key.
         int randomWeight = ((Random)this.mItemIdValues).nextInt(totalWeight);
         int cumulativeWeight = 0;
         while (true) {
            if (selectionIndex >= group.size()) {
               selected = (BaseUrl)DpKt.getLast(group);
               break;
            }

            selected = (BaseUrl)group.get(selectionIndex);
            cumulativeWeight += selected.weight;
            if (randomWeight < cumulativeWeight) {
               break;
            }

            ++selectionIndex;
         }

         selectionsByGroup.put(priorityGroupKey, selected);
         return selected;
      }

      return selected;
   }

   /**
    * The four getters below read back the classId 15 fields: the context, the tag, the string
    * taken from zzbde.zzb and the parameter map.
    */
   public Context getContext() {
      return (Context)this.mIdValues;
   }

   public String getTag() {
      return (String)this.mItemIdValues;
   }

   public String getFlagValue() {
      return (String)this.mViewValues;
   }

   public LinkedHashMap getParameters() {
      return (LinkedHashMap)this.mNameValues;
   }

   /**
    * The reflective calls below look up a declared method by name on whatever object mViewValues
    * holds, then invoke it. A failure, including a missing method or a result of the wrong type,
    * is wrapped in zzfmz with a per-call code. All of them are synchronized on this object, so
    * they never overlap on one instance.
    */
   public synchronized int getLcs() throws zzfmz {
      try {
         return (Integer)this.mViewValues.getClass().getDeclaredMethod("lcs", null).invoke(this.mViewValues, null);
      } catch (Exception e) {
         throw new zzfmz(2006, e);
      }
   }

   public NavDeepLinkBuilder getDeepLinkBuilder() {
      return (NavDeepLinkBuilder)this.mNameValues;
   }

   /**
    * Times the close call with the wall clock and reports the elapsed milliseconds through the
    * Latch in mItemIdValues with code 3001. If close or the report throws, zzfmz 2003 is raised
    * instead.
    */
   public synchronized void close() throws zzfmz {
      try {
         long startMs = System.currentTimeMillis();
         this.mViewValues.getClass().getDeclaredMethod("close", null).invoke(this.mViewValues, null);
         ((Latch)this.mItemIdValues).zzd(3001, System.currentTimeMillis() - startMs);
      } catch (Exception e) {
         throw new zzfmz(2003, e);
      }
   }

   /**
    * Unboxes the Boolean that init returns, so a null or non-Boolean result also ends up as zzfmz
    * 2001.
    */
   public synchronized boolean initialize() throws zzfmz {
      try {
         return (Boolean)this.mViewValues.getClass().getDeclaredMethod("init", null).invoke(this.mViewValues, null);
      } catch (Exception e) {
         throw new zzfmz(2001, e);
      }
   }

   /**
    * Calls xss with a null first map and the signal map. Unlike the other reflective calls, it
    * does not throw: the error and the elapsed time go to the Latch with code 2007, and null is
    * returned.
    */
   public synchronized byte[] callXss(HashMap signals) {
      long startMs = System.currentTimeMillis();
      try {
         return (byte[])this.mViewValues.getClass().getDeclaredMethod("xss", Map.class, Map.class)
               .invoke(this.mViewValues, null, signals);
      } catch (Exception e) {
         ((Latch)this.mItemIdValues).zzc(2007, System.currentTimeMillis() - startMs, e);
         return null;
      }
   }

   /**
    * Starts from the collector's zze map and adds the click-specific entries. f is "c" here, "v"
    * for view signals and "q" for query signals, and aid is always null.
    */
   public synchronized String getClickSignals(Context context, String clickString, View view, Activity activity) {
      WorkerWrapper$Builder signalCollector = (WorkerWrapper$Builder)this.mIdValues;
      HashMap signals = signalCollector.zze();
      zzasf touchTracker = (zzasf)signalCollector.mWorkTaskExecutor;
      // When zzm is at most -2 and the tracked view reference is missing or cleared, zzm is set to
      // -3 before it is reported as lts.
      if (touchTracker.zzm <= -2L) {
         Reference viewReference = touchTracker.zzi;
         if ((viewReference != null ? (View)viewReference.get() : null) == null) {
            touchTracker.zzm = -3L;
         }
      }

      signals.put("lts", touchTracker.zzm);
      signals.put("f", "c");
      signals.put("ctx", context);
      signals.put("cs", clickString);
      signals.put("aid", null);
      signals.put("view", view);
      signals.put("act", activity);
      return encodeProtoToBase64(this.callXss(signals));
   }

   public synchronized String getViewSignals(Context context, View view, Activity activity) {
      WorkerWrapper$Builder signalCollector = (WorkerWrapper$Builder)this.mIdValues;
      HashMap signals = signalCollector.zze();
      zzejg viewStateTracker = (zzejg)signalCollector.mRuntimeExtras;
      if (viewStateTracker != null) {
         // View states are taken and replaced with an empty list, so each batch is sent once.
         // Without a tracker, no vst entry is added.
         List viewStates = (List)viewStateTracker.zza_4;
         viewStateTracker.zza_4 = Collections.emptyList();
         signals.put("vst", viewStates);
      }

      signals.put("f", "v");
      signals.put("ctx", context);
      signals.put("aid", null);
      signals.put("view", view);
      signals.put("act", activity);
      return encodeProtoToBase64(this.callXss(signals));
   }

   /**
    * Query signals start from zzb instead of zze and carry only f, ctx and aid.
    */
   public synchronized String getQuerySignals(Context context) {
      HashMap signals = ((WorkerWrapper$Builder)this.mIdValues).zzb();
      signals.put("f", "q");
      signals.put("ctx", context);
      signals.put("aid", null);
      return encodeProtoToBase64(this.callXss(signals));
   }

   /**
    * Passes one map to the he method: a fresh Throwable that captures the current call stack, a
    * null aid and the event. Success is timed and reported with code 3003, and any failure becomes
    * zzfmz 2005.
    */
   public synchronized void handleEvent(MotionEvent event) throws zzfmz {
      try {
         long startMs = System.currentTimeMillis();
         Object[] arguments = new Object[1];
         HashMap eventParameters = new HashMap();
         arguments[0] = eventParameters;
         eventParameters.put("t", new Throwable());
         eventParameters.put("aid", null);
         eventParameters.put("evt", event);
         this.mViewValues.getClass().getDeclaredMethod("he", Map.class).invoke(this.mViewValues, arguments);
         ((Latch)this.mItemIdValues).zzd(3003, System.currentTimeMillis() - startMs);
      } catch (Exception e) {
         throw new zzfmz(2005, e);
      }
   }

   /**
    * Builds a JSON object of fixed version values plus the module version that DynamiteModule.zza
    * reports for the named dynamite module.
    */
   public static JSONObject getVersionInfo(Context context) {
      JSONObject versionInfo = new JSONObject();
      try {
         versionInfo.put("js", zzcag.zza().zza);
         versionInfo.put("mf", zzbdk.zza.zze());
         versionInfo.put("cl", "559203513");
         versionInfo.put("rapid_rc", "dev");
         versionInfo.put("rapid_rollup", "HEAD");
         versionInfo.put("admob_module_version", 12451000);
         versionInfo.put("dynamite_local_version", 233012802);
         versionInfo.put("dynamite_version", DynamiteModule.zza(context, "com.google.android.gms.ads.dynamite", false));
         versionInfo.put("container_version", 12451000);
      } catch (JSONException e) {
         // Whatever was added before the failure is returned.
      }
      return versionInfo;
   }

   /**
    * Accepts only 12 or 16. The value is stored in mNameValues, where buildParameters reads it,
    * and 8, for example, throws with the size in the message.
    */
   public final void setIvSizeBytes(int ivSizeBytes) throws GeneralSecurityException {
      if (ivSizeBytes == 12 || ivSizeBytes == 16) {
         this.mNameValues = ivSizeBytes;
      } else {
         throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", Integer.valueOf(ivSizeBytes)));
      }
   }

   /**
    * Accepts the three AES key sizes 16, 24 and 32 bytes; 20 throws
    * InvalidAlgorithmParameterException.
    */
   public final void setKeySizeBytes(int keySizeBytes) throws InvalidAlgorithmParameterException {
      if (keySizeBytes == 16 || keySizeBytes == 24 || keySizeBytes == 32) {
         this.mViewValues = keySizeBytes;
      } else {
         throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(keySizeBytes)));
      }
   }

   /**
    * Uses mNameValues, the slot buildKey reads as the AES key; in the parameters builder the same
    * slot holds the IV size.
    */
   public final void setAesKeyBytes(zzi aesKeyBytes) {
      this.mNameValues = aesKeyBytes;
   }

   /**
    * Failure callback: classId 17 reports the error through zzu, classId 20 logs the Uri held in
    * mIdValues, and other classIds ignore it.
    */
   @Override
   public final void zza(Throwable error) {
      switch (this.classId) {
         case 17:
            zzt.zza.zzh.zzu("OpenGmsgHandler.attributionReportingManager", error);
            return;
         case 20:
            zzbqg.zzj("Failed to parse gmsg params for: ".concat(String.valueOf((Uri)this.mIdValues)));
            return;
         default:
            return;
      }
   }

   /**
    * Success callback for three roles. ClassId 17 receives a URL and performs the click action
    * named in mIdValues, using the parameters in mNameValues. ClassId 20 forwards a parameter map
    * with its list and string to zzP. Any other classId treats the result as a URL to ping.
    */
   @Override
   public final void zzb(Object result) {
      switch (this.classId) {
         case 17: {
            String url = (String)result;
            zzbjc handler = (zzbjc)this.mItemIdValues;
            handler.getClass();
            zza clickListener = (zza)this.mViewValues;
            zzcfi webView = (zzcfi)clickListener;
            zzfbe adConfiguration = webView.zzD();
            zzfbi adResponse = webView.zzP();
            int customTabAllowed = 0;
            String responseId = "";
            boolean isAttributionEnabled;
            // Attribution is enabled, and the response id taken, only when both the ad
            // configuration and the response exist; otherwise the id stays empty.
            if (adConfiguration != null && adResponse != null) {
               isAttributionEnabled = adConfiguration.zzaj;
               responseId = adResponse.zzb;
            } else {
               isAttributionEnabled = false;
            }

            zzbbd scFlag = zzbbr.zzjJ;
            zzba clientSettings = zzba.zza;
            boolean scFlagEnabled = (Boolean)clientSettings.zzd.zzb(scFlag);
            Map parameters = (Map)this.mNameValues;
            boolean handleClick;
            // handleClick is false only when the zzjJ flag is on and sc equals "0". A missing sc
            // or any other value keeps it true.
            if (scFlagEnabled && parameters.containsKey("sc") && ((String)parameters.get("sc")).equals("0")) {
               handleClick = false;
            } else {
               handleClick = true;
            }

            String action = (String)this.mIdValues;
            // expand is refused when the web view is already expanded. Otherwise custom_close
            // equal to "1" requests a custom close, and the parameters go through zzbjc.zzb.
            if ("expand".equalsIgnoreCase(action)) {
               if (webView.zzaA()) {
                  zzbqg.zzj("Cannot expand WebView that is already expanded.");
               } else {
                  handler.zzk(false);
                  boolean customClose = "1".equals(parameters.get("custom_close"));
                  webView.zzaF(zzbjc.zzb(parameters), customClose, handleClick);
               }
            } else if ("webapp".equalsIgnoreCase(action)) {
               // webapp opens the delivered URL when there is one, and otherwise falls back to the
               // html and baseurl parameters.
               handler.zzk(false);
               if (url != null) {
                  webView.zzaG("1".equals(parameters.get("custom_close")), handleClick, url, zzbjc.zzb(parameters));
               } else {
                  webView.zzaH("1".equals(parameters.get("custom_close")), zzbjc.zzb(parameters),
                        (String)parameters.get("html"), (String)parameters.get("baseurl"), handleClick);
               }
            } else {
               boolean isCustomTab = "chrome_custom_tab".equalsIgnoreCase(action);
               zzbbp flags = clientSettings.zzd;
               zzech attributionReporter = handler.zzf;
               if (isCustomTab) {
                  Context context = webView.getContext();
                  customTabCheck: {
                     // Custom tabs are allowed only when zzer is on and zzex is off. If zzev is
                     // also on, the app's package must appear in the ';'-separated zzew list, so
                     // an empty list or a null context forbids it; with zzev off, all packages are
                     // allowed. For example, the list "a.b;c.d" allows only the packages a.b and
                     // c.d.
                     if ((Boolean)flags.zzb(zzbbr.zzer)) {
                        if ((Boolean)flags.zzb(zzbbr.zzex)) {
                           zze.zza("User opt out chrome custom tab.");
                        } else if ((Boolean)flags.zzb(zzbbr.zzev)) {
                           String allowedPackages = (String)flags.zzb(zzbbr.zzew);
                           packageCheck: {
                              if (!allowedPackages.isEmpty()) {
                                 if (context == null) {
                                    break customTabCheck;
                                 }

                                 String packageName = context.getPackageName();
                                 zzejg splitter = zzejg.zzc(new zzfqq(';'));
                                 Iterator iterator = ((zzfru)splitter.zza_4).zza(splitter, allowedPackages);
                                 zzfrt packages;
                                 do {
                                    packages = (zzfrt)iterator;
                                    if (!packages.hasNext()) {
                                       break packageCheck;
                                    }
                                 } while (!((String)packages.next()).equals(packageName));

                                 customTabAllowed = 1;
                                 break customTabCheck;
                              }
                           }

                           customTabAllowed = 0;
                        } else {
                           customTabAllowed = 1;
                        }
                     }
                  }

                  // An allowed but unsupported tab reports zzm(4) and falls back to the browser
                  // path. An allowed and supported one needs a non-empty URL (otherwise zzm(7)),
                  // rewrites it through zzbjc.zzc and zzd, and lets attribution take it if
                  // enabled. If attribution does not take it, the URL opens in an overlay with a
                  // new zzbiz listener.
                  boolean customTabsSupported = zzbcs.zzg(webView.getContext());
                  if (customTabAllowed != 0) {
                     if (customTabsSupported) {
                        handler.zzk(true);
                        if (TextUtils.isEmpty(url)) {
                           zzbqg.zzj("Cannot open browser with null or empty url");
                           handler.zzm(7);
                           return;
                        }

                        Uri uri = Uri.parse(url);
                        Uri resolvedUri = zzbjc.zzd(zzbjc.zzc(webView.getContext(), webView.zzI(), uri, webView.zzF(),
                              webView.zzi()));
                        if (isAttributionEnabled && attributionReporter != null
                              && handler.zzl(clickListener, webView.getContext(), resolvedUri.toString(), responseId)) {
                           return;
                        }

                        handler.zzh = new zzbiz(handler);
                        String resolvedUrl = resolvedUri.toString();
                        zzx overlayListener = handler.zzh;
                        ObjectWrapper wrappedListener = new ObjectWrapper(overlayListener);
                        webView.zzaD(new zzc(null, resolvedUrl, null, null, null, null, null, null, wrappedListener, true), handleClick);
                        return;
                     }

                     handler.zzm(4);
                  }

                  // The browser fallback, also reached when tabs are not allowed, adds
                  // use_first_package and use_running_process to the shared parameter map before
                  // zzj opens it.
                  parameters.put("use_first_package", "true");
                  parameters.put("use_running_process", "true");
                  handler.zzj(clickListener, parameters, isAttributionEnabled, responseId, handleClick);
               } else if ("app".equalsIgnoreCase(action)
                     && "true".equalsIgnoreCase((String)parameters.get("system_browser"))) {
                  // app with system_browser set to "true" (any case) goes to the same zzj path,
                  // without those extra parameters.
                  handler.zzj(clickListener, parameters, isAttributionEnabled, responseId, handleClick);
               } else if ("open_app".equalsIgnoreCase(action)) {
                  if ((Boolean)flags.zzb(zzbbr.zzhS)) {
                     handler.zzk(true);
                     String targetPackage = (String)parameters.get("p");
                     if (targetPackage == null) {
                        zzbqg.zzj("Package name missing from open app action.");
                     } else if (!isAttributionEnabled || attributionReporter == null
                           || !handler.zzl(clickListener, webView.getContext(), targetPackage, responseId)) {
                        PackageManager packageManager = webView.getContext().getPackageManager();
                        if (packageManager == null) {
                           zzbqg.zzj("Cannot get package manager from open app action.");
                        } else {
                           Intent launchIntent = packageManager.getLaunchIntentForPackage(targetPackage);
                           if (launchIntent != null) {
                              zzx overlayListener = handler.zzh;
                              webView.zzaD(new zzc(launchIntent, overlayListener), handleClick);
                           }
                        }
                     }
                  }
               } else {
                  // Any other action is treated as an intent. intent_url is parsed with
                  // Intent.parseUri; a parse error is logged and leaves no intent. Non-empty data
                  // is rewritten through zzbjc.zzc and zzd.
                  handler.zzk(true);
                  String intentUrl = (String)parameters.get("intent_url");
                  boolean isIntentUrlEmpty = TextUtils.isEmpty(intentUrl);
                  Intent intent = null;
                  if (!isIntentUrlEmpty) {
                     try {
                        intent = Intent.parseUri(intentUrl, 0);
                     } catch (URISyntaxException e) {
                        zzbqg.zzh("Error parsing the url: ".concat(String.valueOf(intentUrl)), e);
                     }
                  }

                  if (intent != null && intent.getData() != null) {
                     Uri intentData = intent.getData();
                     if (!Uri.EMPTY.equals(intentData)) {
                        Uri resolvedUri = zzbjc.zzd(zzbjc.zzc(webView.getContext(), webView.zzI(), intentData, webView.zzF(),
                              webView.zzi()));
                        // With a MIME type and zzhT on, setDataAndType keeps the type. The other
                        // branches use setData, which clears any type on the intent.
                        if (!TextUtils.isEmpty(intent.getType())) {
                           zzbbd dataAndTypeFlag = zzbbr.zzhT;
                           if ((Boolean)zzba.zza.zzd.zzb(dataAndTypeFlag)) {
                              intent.setDataAndType(resolvedUri, intent.getType());
                           } else {
                              intent.setData(resolvedUri);
                           }
                        } else {
                           intent.setData(resolvedUri);
                        }
                     }
                  }

                  zzbbd asyncIntentFlag = zzbbr.zzih;
                  boolean openAsync;
                  // Async mode needs the zzih flag, the action intent_async and an event_id. It
                  // swaps the overlay listener for a zzbja that keeps the original handleClick
                  // value, then forces handleClick off for the launch below.
                  if ((Boolean)zzba.zza.zzd.zzb(asyncIntentFlag) && "intent_async".equalsIgnoreCase(action)
                        && parameters.containsKey("event_id")) {
                     openAsync = true;
                  } else {
                     openAsync = false;
                  }

                  HashMap asyncResult = new HashMap();
                  if (openAsync) {
                     handler.zzh = new zzbja(handleClick, clickListener, asyncResult, parameters);
                     handleClick = false;
                  }

                  if (intent != null) {
                     if (isAttributionEnabled && attributionReporter != null && handler.zzl(clickListener, webView.getContext(),
                           intent.getData().toString(), responseId)) {
                        // When attribution takes the intent in async mode, the map {event_id:
                        // true} is sent back as openIntentAsync.
                        if (openAsync) {
                           asyncResult.put((String)parameters.get("event_id"), Boolean.TRUE);
                           ((zzbll)clickListener).zzd("openIntentAsync", asyncResult);
                        }
                     } else {
                        zzx overlayListener = handler.zzh;
                        webView.zzaD(new zzc(intent, overlayListener), handleClick);
                     }
                  } else {
                     // Without an intent, a non-empty URL is rewritten, and the launch is
                     // assembled from the i, m, p, c, f and e parameters.
                     if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        url = zzbjc.zzd(zzbjc.zzc(webView.getContext(), webView.zzI(), uri, webView.zzF(),
                              webView.zzi())).toString();
                     }

                     if (isAttributionEnabled && attributionReporter != null && handler.zzl(clickListener, webView.getContext(), url, responseId)) {
                        if (openAsync) {
                           asyncResult.put((String)parameters.get("event_id"), Boolean.TRUE);
                           ((zzbll)clickListener).zzd("openIntentAsync", asyncResult);
                        }
                     } else {
                        String intentAction = (String)parameters.get("i");
                        String mimeType = (String)parameters.get("m");
                        String intentPackage = (String)parameters.get("p");
                        String componentName = (String)parameters.get("c");
                        String intentFlags = (String)parameters.get("f");
                        String intentExtras = (String)parameters.get("e");
                        zzx overlayListener = handler.zzh;
                        webView.zzaD(new zzc(intentAction, url, mimeType, intentPackage, componentName, intentFlags, intentExtras, overlayListener), handleClick);
                     }
                  }
               }
            }
            return;
         }
         case 20: {
            Map parameters = (Map)result;
            ((zzcgm)this.mItemIdValues).zzP(parameters, (List)this.mViewValues, (String)this.mNameValues);
            return;
         }
         default: {
            String url = (String)result;
            zzcfi webView = (zzcfi)this.mViewValues;
            // Default role. If zzaj is off, the URL is pinged through the zzcob client with a
            // zzjv-millisecond timeout when zzjo is on, or directly through zzc when it is off. If
            // zzaj is on, a zzaml record goes to zzd instead.
            if (!webView.zzD().zzaj) {
               zzbbd pingFlag = zzbbr.zzjo;
               zzba clientSettings = zzba.zza;
               boolean pingFlagEnabled = (Boolean)clientSettings.zzd.zzb(pingFlag);
               zzfik pinger = (zzfik)this.mIdValues;
               if (pingFlagEnabled) {
                  Random random = zzay.zza.zzf;
                  zzcob pingClient = (zzcob)this.mNameValues;
                  ListenableFuture future = pingClient.zzj(url, pingClient.zzd.zza, random);
                  zzbbd timeoutFlag = zzbbr.zzjv;
                  ListenableFuture timedFuture = zzfom.zzo(future, ((Integer)clientSettings.zzd.zzb(timeoutFlag)).intValue(),
                        TimeUnit.MILLISECONDS, pingClient.zzg);
                  zzyh callback = new zzyh(pingClient, pinger, url, 6);
                  timedFuture.addListener(new com.google.android.gms.tasks.zzc(1, timedFuture, callback),
                        pingClient.zze);
               } else {
                  pinger.zzc(url, null);
               }
            } else {
               zzt services = zzt.zza;
               services.zzk.getClass();
               long currentTimeMillis = System.currentTimeMillis();
               String responseId = webView.zzP().zzb;
               Context context = webView.getContext();
               boolean isConnected = services.zzh.zzx(context);
               // The ping type is 2 when zzx reports a connection. Otherwise it is 1, unless zzgg
               // is on and zzT is set, which keeps it at 2.
               int pingType = 2;
               if (!isConnected) {
                  zzbbd pingTypeFlag = zzbbr.zzgg;
                  if (!(Boolean)zzba.zza.zzd.zzb(pingTypeFlag) || !webView.zzD().zzT) {
                     pingType = 1;
                  }
               }

               zzaml ping = new zzaml(currentTimeMillis, responseId, url, pingType);
               ((zzech)this.mItemIdValues).zzd(ping);
            }
            return;
         }
      }
   }

   /**
    * Writes the request as JSON. A params object holds a firstline object with uri and verb, then
    * the header map via zzbzz.zzr, then an optional body Base64-encoded with flag 0, which wraps
    * long output in lines. Because it starts with name, the writer must already be inside an open
    * object.
    */
   @Override
   public void zza(JsonWriter writer) throws IOException {
      writer.name("params").beginObject();
      writer.name("firstline").beginObject();
      writer.name("uri").value((String)this.mViewValues);
      writer.name("verb").value((String)this.mNameValues);
      writer.endObject();
      zzbzz.zzr(writer, (Map)this.mIdValues);
      byte[] body = (byte[])this.mItemIdValues;
      if (body != null) {
         writer.name("body").value(Base64.encodeToString(body, 0));
      }

      writer.endObject();
   }

   /**
    * Coalesces requests by cache key; a key present in the map has a request in flight. A new
    * request for that key is marked waiting-for-response and appended to the key's list, created
    * on first need because the in-flight entry starts as null; true tells the caller not to send
    * it. An unseen key is recorded with a null list, the request's zzk is set to this under its
    * zze lock, and false lets it go to the network.
    */
   public synchronized boolean maybeAddToWaitingRequests(zzalp request) {
      String cacheKey = request.zzj();
      if (((HashMap)this.mViewValues).containsKey(cacheKey)) {
         List waitingRequests = (List)((HashMap)this.mViewValues).get(cacheKey);
         if (waitingRequests == null) {
            waitingRequests = new ArrayList();
         }

         request.zzm("waiting-for-response");
         waitingRequests.add(request);
         ((HashMap)this.mViewValues).put(cacheKey, waitingRequests);
         if (zzamb.zzb) {
            zzamb.zza("Request for cacheKey=%s is in flight, putting on hold.", cacheKey);
         }

         return true;
      }

      ((HashMap)this.mViewValues).put(cacheKey, null);
      synchronized(request.zze) {
         request.zzk = this;
      }

      if (zzamb.zzb) {
         zzamb.zza("new request, sending to network %s", cacheKey);
      }

      return false;
   }

   /**
    * Called when a request for the key completes. The waiting list is removed; if it has entries,
    * the first one goes to the network queue and the rest are stored back under the key, which
    * stays marked in flight. With no waiters the key disappears, so the next request goes to the
    * network. For waiters A, B and C, A is queued and [B, C] remain.
    */
   public synchronized void resendWaitingRequest(zzalp request) {
      String cacheKey = request.zzj();
      List waitingRequests = (List)((HashMap)this.mViewValues).remove(cacheKey);
      if (waitingRequests != null && !waitingRequests.isEmpty()) {
         if (zzamb.zzb) {
            zzamb.zzd("%d waiting requests for cacheKey=%s; resend to network", waitingRequests.size(), cacheKey);
         }

         zzalp nextRequest = (zzalp)waitingRequests.remove(0);
         ((HashMap)this.mViewValues).put(cacheKey, waitingRequests);
         synchronized(nextRequest.zze) {
            nextRequest.zzk = this;
         }

         try {
            if (false) {
               throw (InterruptedException)null;
            }

            ((PriorityBlockingQueue)this.mIdValues).put(nextRequest);
         } catch (InterruptedException e) {
            // If queuing is interrupted, the thread's interrupt status is restored, the
            // dispatcher's zze is set, and the dispatcher thread is interrupted.
            zzamb.zzb("Couldn't add request to queue. %s", e.toString());
            Thread.currentThread().interrupt();
            zzalb dispatcher = (zzalb)this.mNameValues;
            dispatcher.zze = true;
            dispatcher.interrupt();
         }
      }
   }

   /**
    * Checks run in order: parameters must be set, then both key byte holders, then the AES and
    * HMAC byte lengths must equal the parameters' zza and zzb. Variant zzc$2 must have no id
    * requirement, and any other variant needs one. For instance, zza 32 with a 16-byte AES key
    * fails with the AES size mismatch.
    */
   public zzgbd buildKey() throws GeneralSecurityException {
      zzgbm parameters = (zzgbm)this.mViewValues;
      if (parameters == null) {
         throw new GeneralSecurityException("Cannot build without parameters");
      }

      zzi aesKeyBytes = (zzi)this.mNameValues;
      if (aesKeyBytes != null) {
         zzi hmacKeyBytes = (zzi)this.mIdValues;
         if (hmacKeyBytes != null) {
            int aesKeyLength = ((zzgpo)aesKeyBytes.zza).zza.length;
            if (parameters.zza != aesKeyLength) {
               throw new GeneralSecurityException("AES key size mismatch");
            }

            int hmacKeyLength = ((zzgpo)hmacKeyBytes.zza).zza.length;
            if (parameters.zzb != hmacKeyLength) {
               throw new GeneralSecurityException("HMAC key size mismatch");
            }

            zzfzu noPrefixVariant = zzfzu.zzc$2;
            zzfzu variant = parameters.zze;
            if (variant != noPrefixVariant && (Integer)this.mItemIdValues == null) {
               throw new GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement");
            }

            if (variant == noPrefixVariant && (Integer)this.mItemIdValues != null) {
               throw new GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement");
            }

            if (variant == noPrefixVariant) {
               zzgpo.zzb(new byte[0]);
            } else if (variant == zzfzu.zzb$2) {
               zzgpo.zzb(ByteBuffer.allocate(5).put((byte)0).putInt(((Integer)this.mItemIdValues).intValue()).array());
            } else {
               // A variant other than the three handled here throws IllegalStateException naming
               // it.
               if (variant != zzfzu.zza$2) {
                  throw new IllegalStateException("Unknown AesCtrHmacAeadParameters.Variant: "
                        .concat(String.valueOf(((zzgbm)this.mViewValues).zze)));
               }

               zzgpo.zzb(ByteBuffer.allocate(5).put((byte)1).putInt(((Integer)this.mItemIdValues).intValue()).array());
            }

            return new zzgbd();
         }
      }

      throw new GeneralSecurityException("Cannot build without key material");
   }

   /**
    * Requires key, IV and tag sizes, checked in that order, so the first missing one is named. The
    * variant is passed as stored and is null unless case 29 of the int constructor or setVariant
    * supplied it.
    */
   public zzgcg buildParameters() throws GeneralSecurityException {
      Integer keySizeBytes = (Integer)this.mViewValues;
      if (keySizeBytes == null) {
         throw new GeneralSecurityException("Key size is not set");
      }

      if ((Integer)this.mNameValues == null) {
         throw new GeneralSecurityException("IV size is not set");
      }

      if ((Integer)this.mIdValues == null) {
         throw new GeneralSecurityException("Tag size is not set");
      }

      int keySize = keySizeBytes;
      int ivSize = (Integer)this.mNameValues;
      ((Integer)this.mIdValues).getClass();
      zzfzu variant = (zzfzu)this.mItemIdValues;
      return new zzgcg(keySize, ivSize, variant);
   }

   /**
    * getClass throws NullPointerException on a null configuration before it is stored.
    */
   public final void setConfiguration(zzq configuration) {
      configuration.getClass();
      this.mItemIdValues = configuration;
   }

   /**
    * mIdValues is the HMAC key slot that buildKey reads.
    */
   public final void setHmacKeyBytes(zzi hmacKeyBytes) {
      this.mIdValues = hmacKeyBytes;
   }

   /**
    * Null means no id requirement, which buildKey accepts only with variant zzc$2.
    */
   public final void setIdRequirement(Integer idRequirement) {
      this.mItemIdValues = idRequirement;
   }

   /**
    * Combines the zzciz from mViewValues with the context, identifier and configuration from the
    * setters. Each of the three goes through zzfom.zzc with its expected class before the zzcjj is
    * created.
    */
   public final zzcjj buildComponent() {
      zzfom.zzc((Context)this.mNameValues, Context.class);
      zzfom.zzc((String)this.mIdValues, String.class);
      zzfom.zzc((zzq)this.mItemIdValues, zzq.class);
      return new zzcjj((zzciz)this.mViewValues, (Context)this.mNameValues, (String)this.mIdValues, (zzq)this.mItemIdValues);
   }

   public final void setVariant(zzfzu variant) {
      this.mItemIdValues = variant;
   }

   public final void setParameters(zzgbm parameters) {
      this.mViewValues = parameters;
   }

   public final void setContext(Context context) {
      context.getClass();
      this.mNameValues = context;
   }

   public final void setIdentifier(String identifier) {
      identifier.getClass();
      this.mIdValues = identifier;
   }

   /**
    * Fixes the tag size at 16; buildParameters checks only that a tag size is set.
    */
   public final void setTagSize16() {
      this.mIdValues = 16;
   }
}
