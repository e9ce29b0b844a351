/*
 * Lets Glide load an `ImageModel` as an `InputStream`. `Factory` owns one `ModelCache` of 500
 * entries and passes it to each `ImageLoader` it builds. `buildLoadData` uses that cache so that
 * models with the same id resolve to the first one seen, then wraps that model in an
 * `ImageFetcher` under an `ObjectKey` built from the incoming model.
 */
package com.evsaren.patient.glide;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class ImageLoader implements ModelLoader<ImageModel, InputStream> {

    private final ModelCache<ImageModel, ImageModel> mModelCache;


    public ImageLoader(ModelCache<ImageModel, ImageModel> modelCache) {
        mModelCache = modelCache;
    }



    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(ImageModel imageModel, int width, int height, Options options) {
        ImageModel modelToFetch = imageModel;
        if (mModelCache != null) {
            // Width and height are fixed at 0, so entries are keyed by the model alone, which
            // means by id. For example, if A has id "x" and path p1 and B has id "x" and path p2,
            // a later request for B fetches with A's p1 and A's bucket.
            ImageModel cacheImageModel = mModelCache.get(imageModel, 0, 0);
            if (cacheImageModel == null) {
                mModelCache.put(imageModel, 0, 0, imageModel);
            } else {
                modelToFetch = cacheImageModel;
            }
        }
        return new LoadData<InputStream>(new ObjectKey(imageModel), new ImageFetcher(modelToFetch));

    }

    @Override
    public boolean handles(ImageModel imageModel) {
        // Every `ImageModel` is accepted, whatever fields it holds.
        return true;
    }





    public static class Factory implements ModelLoaderFactory<ImageModel,InputStream> {

        /**
         * One cache per factory, shared by every loader `build` returns.
         */
        private final ModelCache<ImageModel, ImageModel> mModelCache = new ModelCache<>(500);


        @Override
        public ModelLoader<ImageModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ImageLoader(mModelCache);
        }

        @Override
        public void teardown() {

        }
    }






}
