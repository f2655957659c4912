// Stand-in for Play's asset delivery service (not served). It plays the store from one local
// folder: the system property "assetpacks.store" names it, else it is <files>/assetpack-store.
// Each sub-folder <pack>/ there holds one pack's assets. fetch copies a pack to
// <files>/assetpacks/<pack>/assets and tells the listeners each state with the bytes copied so far.
// Nothing is downloaded from anywhere.
package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Play library exposes AssetPackManager as an interface obtained from AssetPackManagerFactory;
 * this stub is a concrete class built through a package-private constructor.
 */
public class AssetPackManager {

    /** The error code of a pack that the store does not have. */
    private static final int PACK_UNAVAILABLE = -2;

    private final Context context;
    private final Set<AssetPackStateUpdateListener> listeners = new LinkedHashSet<>();
    private final Set<String> canceled = new HashSet<>();

    AssetPackManager(Context context) {
        this.context = context;
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Unlike the Play service, whose fetch returns while the download goes on in the background,
     * this stub copies every pack before returning, so listeners have already seen each state and
     * the task's result holds COMPLETED states; the first pack that fails ends the loop, and later
     * names are not fetched.
     */
    public Task<AssetPackStates> fetch(List<String> packNames) {
        Map<String, AssetPackState> states = new HashMap<>();
        for (String name : packNames) {
            canceled.remove(name);
            AssetPackState state = install(name);
            if (state.status() == AssetPackStatus.FAILED) {
                return Tasks.forException(new IOException("Asset pack " + name + " could not be fetched, error " + state.errorCode()));
            }
            states.put(name, state);
        }
        return Tasks.forResult(new AssetPackStates(states));
    }

    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        Map<String, AssetPackState> states = new HashMap<>();
        for (String name : packNames) {
            AssetPackState state = stateOf(name);
            if (state == null) {
                return Tasks.forException(new IllegalArgumentException("Unknown asset pack: " + name));
            }
            states.put(name, state);
        }
        return Tasks.forResult(new AssetPackStates(states));
    }

    public AssetPackStates cancel(List<String> packNames) {
        Map<String, AssetPackState> states = new HashMap<>();
        for (String name : packNames) {
            if (!isInstalled(name)) {
                canceled.add(name);
            }
            AssetPackState state = stateOf(name);
            states.put(name, state != null ? state : new AssetPackState(name, AssetPackStatus.CANCELED, 0, 0, 0));
        }
        return new AssetPackStates(states);
    }

    public Task<Void> removePack(String packName) {
        deleteAll(new File(installRoot(), packName));
        return Tasks.forResult(null);
    }

    public AssetPackLocation getPackLocation(String packName) {
        return isInstalled(packName) ? new AssetPackLocation(assetsDir(packName).getAbsolutePath()) : null;
    }

    /** No dialog is drawn here, so the user never accepts mobile data. */
    public Task<Integer> showCellularDataConfirmation(Activity activity) {
        return Tasks.forResult(Activity.RESULT_CANCELED);
    }

    private File storeDir() {
        String store = System.getProperty("assetpacks.store");
        return store != null ? new File(store) : new File(context.getFilesDir(), "assetpack-store");
    }

    private File installRoot() {
        return new File(context.getFilesDir(), "assetpacks");
    }

    private File assetsDir(String packName) {
        return new File(new File(installRoot(), packName), "assets");
    }

    private boolean isInstalled(String packName) {
        return assetsDir(packName).isDirectory();
    }

    private AssetPackState stateOf(String name) {
        File source = new File(storeDir(), name);
        if (isInstalled(name)) {
            long size = sizeOf(assetsDir(name));
            return new AssetPackState(name, AssetPackStatus.COMPLETED, 0, size, size);
        }
        if (!source.isDirectory()) {
            return null;
        }
        int status = canceled.contains(name) ? AssetPackStatus.CANCELED : AssetPackStatus.NOT_INSTALLED;
        return new AssetPackState(name, status, 0, 0, sizeOf(source));
    }

    private AssetPackState install(String name) {
        File source = new File(storeDir(), name);
        if (isInstalled(name)) {
            return report(stateOf(name));
        }
        if (!source.isDirectory()) {
            return report(new AssetPackState(name, AssetPackStatus.FAILED, PACK_UNAVAILABLE, 0, 0));
        }
        long total = sizeOf(source);
        report(new AssetPackState(name, AssetPackStatus.PENDING, 0, 0, total));
        try {
            copy(name, source, assetsDir(name), new long[]{0}, total);
        } catch (IOException e) {
            deleteAll(new File(installRoot(), name));
            return report(new AssetPackState(name, AssetPackStatus.FAILED, PACK_UNAVAILABLE, 0, total));
        }
        report(new AssetPackState(name, AssetPackStatus.TRANSFERRING, 0, total, total));
        return report(new AssetPackState(name, AssetPackStatus.COMPLETED, 0, total, total));
    }

    /** Copies one folder, telling the listeners the bytes copied after each file. */
    private void copy(String name, File from, File to, long[] done, long total) throws IOException {
        if (!to.isDirectory() && !to.mkdirs()) {
            throw new IOException("Cannot create " + to);
        }
        File[] children = from.listFiles();
        for (File child : children == null ? new File[0] : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                copy(name, child, target, done, total);
                continue;
            }
            try (InputStream in = new FileInputStream(child); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done[0] += n;
                }
            }
            report(new AssetPackState(name, AssetPackStatus.DOWNLOADING, 0, done[0], total));
        }
    }

    private AssetPackState report(AssetPackState state) {
        for (AssetPackStateUpdateListener listener : new HashSet<>(listeners)) {
            listener.onStateUpdate(state);
        }
        return state;
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            deleteAll(child);
        }
        file.delete();
    }
}
