/*
 * Scans external storage depth-first when the view is created and collects each folder that
 * directly holds image files. The folders go into a TreeMap, so rows come out in path order. Each
 * album keeps its pictures' absolute paths, newest first, so the first path is the cover. The
 * adapter binds the folder name, the count and the cover, and a tap starts AlbumImagesActivity
 * with the album's name and path list. An empty-state text shows when the scan found no album.
 */
package com.my.tattoo.photos.name.styles.body.editor.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.activity.AlbumImagesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The device's photo albums: every folder under external storage that holds pictures, with its
 * name, the newest picture as cover and the count. A tap opens the album's pictures.
 */
public class PhotoFragment extends Fragment {
    /**
     * Lowercase extensions only, because the name's suffix is lowercased before lookup, so
     * "IMG.JPG" matches "jpg".
     */
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "webp", "gif", "bmp");

    public static PhotoFragment newInstance() {
        return new PhotoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        // TreeMap orders its keys by File's natural order, which compares abstract paths, so
        // albums are listed alphabetically by path, not by date.
        Map<File, ArrayList<String>> albums = new TreeMap<>();
        // The scan fills the map before the adapter is built, and the adapter gets a list snapshot
        // of the entries.
        findAlbums(Environment.getExternalStorageDirectory(), albums);
        RecyclerView rv_albums = view.findViewById(R.id.rv_albums);
        rv_albums.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_albums.setAdapter(new AlbumAdapter(new ArrayList<>(albums.entrySet())));
        view.findViewById(R.id.tv_no_albums).setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    /** Adds each folder that holds pictures, with their paths newest first; hidden folders are skipped. */
    private static void findAlbums(File folder, Map<File, ArrayList<String>> albums) {
        // listFiles returns null for a folder that cannot be read or is not a directory, and such
        // a folder adds nothing.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        List<File> images = new ArrayList<>();
        for (File file : files) {
            // Hidden entries are skipped whether file or folder, so hidden subtrees are never
            // descended.
            if (file.getName().startsWith(".")) {
                continue;
            }
            // Subfolders recurse first, so their albums are added before this folder's. Other
            // entries count as images by the text after the last dot. A name with no dot is
            // compared whole, since lastIndexOf gives -1 and substring(0) keeps everything.
            if (file.isDirectory()) {
                findAlbums(file, albums);
            } else if (IMAGE_TYPES.contains(file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase())) {
                images.add(file);
            }
        }
        // A folder with no pictures of its own is not an album, though its subfolders may be.
        if (images.isEmpty()) {
            return;
        }
        // b is compared to a for descending time: files modified at 100 and 200 sort as 200, then
        // 100.
        images.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        ArrayList<String> paths = new ArrayList<>();
        // The empty list goes into the map first and is filled afterwards; it is the same object,
        // so the map sees the paths.
        albums.put(folder, paths);
        for (File image : images) {
            paths.add(image.getAbsolutePath());
        }
    }

    /**
     * Rows are bound from the entry list in map order; position n is the n-th folder by path.
     */
    private class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
        private final List<Map.Entry<File, ArrayList<String>>> albums;

        AlbumAdapter(List<Map.Entry<File, ArrayList<String>>> albums) {
            this.albums = albums;
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        @NonNull
        @Override
        public AlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AlbumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumHolder holder, int position) {
            // Each entry's list holds at least one path, because findAlbums only stores folders
            // with images, so get(0) below finds the newest.
            final Map.Entry<File, ArrayList<String>> album = albums.get(position);
            holder.tv_album_name.setText(album.getKey().getName());
            holder.tv_album_count.setText(String.valueOf(album.getValue().size()));
            // Glide is bound to this fragment's lifecycle and shows ic_broken_image when the cover
            // fails to load.
            Glide.with(PhotoFragment.this).load(new File(album.getValue().get(0))).error(R.drawable.ic_broken_image).into(holder.iv_album_cover);
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), AlbumImagesActivity.class);
                intent.putExtra("album_name", album.getKey().getName());
                // The album's own list is passed, so the next screen receives the paths newest
                // first.
                intent.putStringArrayListExtra("image_list", album.getValue());
                startActivity(intent);
            });
        }

        /**
         * Looks up the three row views once per holder, so binding does not search the layout
         * again.
         */
        class AlbumHolder extends RecyclerView.ViewHolder {
            final ImageView iv_album_cover;
            final TextView tv_album_name, tv_album_count;

            AlbumHolder(View itemView) {
                super(itemView);
                iv_album_cover = itemView.findViewById(R.id.iv_album_cover);
                tv_album_name = itemView.findViewById(R.id.tv_album_name);
                tv_album_count = itemView.findViewById(R.id.tv_album_count);
            }
        }
    }
}
