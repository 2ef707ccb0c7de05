/*
 * Hands out one shared instance of each remote-data repository. On the first request for a
 * repository, a Retrofit implementation of its service interface is created from the Retrofit
 * instance in ApiFactory and wrapped in the repository. That repository is cached in a static
 * field, and later calls return the cached object.
 */
package com.me.goolli.repository;

import com.me.goolli.api.ApiFactory;
import com.me.goolli.repository.media.MediaRepository;
import com.me.goolli.repository.media.MediaService;
import com.me.goolli.repository.reviews.ReviewsRepository;
import com.me.goolli.repository.reviews.ReviewsService;
import com.me.goolli.repository.search.SearchRepository;
import com.me.goolli.repository.search.SearchService;
import com.me.goolli.repository.user.UserRepository;
import com.me.goolli.repository.user.UserService;

public final class RepositoryProvider {

    /**
     * Each field stays null until its provide method first runs, then keeps that instance for
     * every later caller.
     */
    private static SearchRepository sSearchRepository;
    private static UserRepository sUserRepository;
    private static ReviewsRepository sReviewsRepository;
    private static MediaRepository sMediaRepository;

    private RepositoryProvider() {

    }

    /**
     * Retrofit generates an implementation of the annotated interface, so serviceClass must be an
     * interface such as MediaService.
     */
    private static <T> T getServiceInstance(Class<T> serviceClass) {
        return ApiFactory.getRetrofitInstance().create(serviceClass);
    }

    public static MediaRepository provideMediaRepository() {
        // The null check makes creation lazy, so only the first call builds the service and
        // repository.
        if (sMediaRepository == null) {
            final MediaService service = getServiceInstance(MediaService.class);

            sMediaRepository = new MediaRepository(service);
        }

        return sMediaRepository;
    }

    public static ReviewsRepository provideReviewsRepository() {
        if (sReviewsRepository == null) {
            final ReviewsService service = getServiceInstance(ReviewsService.class);

            sReviewsRepository = new ReviewsRepository(service);
        }

        return sReviewsRepository;
    }

    public static SearchRepository provideSearchRepository() {
        if (sSearchRepository == null) {
            final SearchService searchService = getServiceInstance(SearchService.class);

            sSearchRepository = new SearchRepository(searchService);
        }

        return sSearchRepository;
    }

    public static UserRepository provideUserRepository() {
        if (sUserRepository == null) {
            final UserService service = getServiceInstance(UserService.class);

            sUserRepository = new UserRepository(service);
        }

        return sUserRepository;
    }
}
