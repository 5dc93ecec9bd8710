package com.cynovio.android.iap;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.cynovio.android.ServiceZone;
import com.cynovio.android.function.Predicate;
import com.cynovio.android.iap.mobill.ChangeStatusParams;
import com.cynovio.android.iap.mobill.PurchaseEventParams;
import com.cynovio.android.iap.mobill.QueryActivatedPurchasesParams;
import com.cynovio.android.iap.mobill.QueryConsumablePurchasesParams;
import com.cynovio.android.iap.mobill.QueryProductDetailsParams;
import com.cynovio.android.iap.mobill.QuerySubscriptionsStatusParams;
import com.cynovio.android.iap.mobill.ReservationParams;
import com.cynovio.android.iap.mobill.ReservedVerificationParams;
import com.cynovio.android.iap.mobill.UnreservedVerificationParams;

import java.util.List;

/**
 * 모빌 인-앱 결제를 이용하기 위한 클라이언트
 */
public interface IapClient {

    /**
     * 모빌 결제의 초기 설정이 완료되면 호출되는 콜백 인터페이스
     */
    interface SetupFinishedListener {

        /**
         * 초기 설정이 완료될 때 호출되는 메서드
         *
         * @param result 초기 설정 완료 결과
         */
        void onSetupFinished(@NonNull IapResult result);
    }

    /**
     * {@link IapClient}의 초기 설정을 시작한다.
     */
    @UiThread
    void startSetup(@NonNull SetupFinishedListener listener);

    /**
     * {@link IapClient}의 자원 해제
     */
    @UiThread
    void dispose();

    /**
     * 결제에 필요한 예약을 한다.
     *
     * @param params 예약 작업 시 필요한 파라미터
     * @return 결제를 예약한 정보를 반환
     */
    @WorkerThread
    @NonNull
    IapReservation reservePurchase(@NonNull ReservationParams params) throws IapException;

    /**
     * 예약을 통한 구매 검증 수행
     *
     * @param params 검증 작업 시 필요한 파라미터
     * @return 검증 성공 시 {@link IapPurchase} 객체 반환, 실패 시 {@link IapException} 발생
     */
    @WorkerThread
    @NonNull
    IapPurchase verifyPurchase(@NonNull ReservedVerificationParams params) throws IapException;

    /**
     * 예약 없이 구매 검증 수행
     *
     * @param params 검증 작업 시 필요한 파라미터
     * @return 검증 성공 시 {@link IapPurchase} 객체 반환, 실패 시 {@link IapException} 발생
     */
    @WorkerThread
    @NonNull
    IapPurchase verifyPurchase(@NonNull UnreservedVerificationParams params) throws IapException;

    /**
     * 활성화된 구매 내역 조회
     *
     * @param params 구매내역 조회 시 필요한 파라미터
     * @return 조회 성공 시 IapPurchase 리스트 객체 반환, 실패 시 {@link IapException} 발생
     */
    @WorkerThread
    @NonNull
    List<IapPurchase> queryActivatedPurchases(@NonNull QueryActivatedPurchasesParams params) throws IapException;

    /**
     * 소비성 구매 내역 조회
     *
     * @param params 구매내역 조회 시 필요한 파라미터
     * @return 조회 성공 시 IapPurchase 리스트 객체 반환, 실패 시 {@link IapException} 발생
     */
    @WorkerThread
    @NonNull
    List<IapPurchase> queryConsumablePurchases(@NonNull QueryConsumablePurchasesParams params) throws IapException;

    /**
     * 구독 상태 조회
     *
     * @param params 구독 상태 조회 시 필요한 파라미터
     * @return 조회 성공 시 IapSubscriptionStatus 리스트 객체 반환, 실패 시 {@link IapException} 발생
     */
    @WorkerThread
    @NonNull
    List<IapSubscriptionStatus> querySubscriptionsStatus(@NonNull QuerySubscriptionsStatusParams params) throws IapException;

    /**
     * 구매 상태를 변경한다.
     *
     * @param changeStatusParams 변경할 상품정보를 담고 있는 파라미터
     */
    @WorkerThread
    void changePurchaseStatus(@NonNull ChangeStatusParams changeStatusParams) throws IapException;

    /**
     * 구매 관련 사용자 행위 로깅
     *
     * @param params 사용자 행위 로깅 시 필요한 파라미터
     */
    @WorkerThread
    void logPurchaseEvent(@NonNull PurchaseEventParams params) throws IapException;

    /**
     * 구매하고자 하는 인-앱 아이템의 상품 정보 목록 조회
     *
     * @param params 상품 상세 정보 조회 시 필요한 파라미터
     * @return 조회 성공 시 {@link IapProduct} 리스트 객체 반환, 실패 시 {@link IapException} 발생
     */
    @WorkerThread
    @NonNull
    List<IapProduct> queryProducts(@NonNull QueryProductDetailsParams params) throws IapException;

    /**
     * 구매하고자 하는 인-앱 아이템의 상품 정보 목록 조회
     *
     * @param params    상품 상세 정보 조회 시 필요한 파라미터
     * @param predicate 조회된 상품 정보를 필터링하기 위한 함수
     * @return 조회 성공 시 {@link IapProduct} 리스트 객체 반환, 실패 시 {@link IapException} 발생
     */
    @WorkerThread
    @NonNull
    List<IapProduct> queryProducts(@NonNull QueryProductDetailsParams params, @NonNull Predicate<IapProduct> predicate) throws IapException;

    /**
     * 구매하고자 하는 인-앱 아이템의 캐시된 상품정보 중에서 요청한 상품 식별자에 해당하는 상품 조회
     *
     * @param params    상품 상세 정보 조회 시 필요한 파라미터
     * @param productId 상품 식별자
     * @return 조회 성공 시 {@link IapProduct} 객체 반환, 실패 시 {@link IapException} 발생
     */
    @WorkerThread
    @NonNull
    IapProduct queryCachedProduct(@NonNull QueryProductDetailsParams params, @NonNull String productId) throws IapException;

    /**
     * 구매하고자 하는 인-앱 아이템의 캐시된 상품 정보 목록 조회
     *
     * @param params 상품 상세 정보 조회 시 필요한 파라미터
     * @return 캐시된 상품 정보가 존재할 경우 캐시된 정보를 반환, 존재하지 않을 경우 새로 조회한다.
     */
    @WorkerThread
    @NonNull
    List<IapProduct> queryCachedProducts(@NonNull QueryProductDetailsParams params) throws IapException;

    /**
     * 구매하고자 하는 인-앱 아이템의 캐시된 상품 정보 목록 조회
     *
     * @param params    상품 상세 정보 조회 시 필요한 파라미터
     * @param predicate 조회된 상품 정보를 필터링하기 위한 함수
     * @return 캐시된 상품 정보가 존재할 경우 캐시된 정보를 반환, 존재하지 않을 경우 새로 조회한다.
     */
    @WorkerThread
    @NonNull
    List<IapProduct> queryCachedProducts(@NonNull QueryProductDetailsParams params, @NonNull Predicate<IapProduct> predicate) throws IapException;

    /**
     * {@link Context} 객체 반환
     *
     * @return {@link Context} 객체
     */
    @NonNull
    Context getContext();

    /**
     * 애플리케이션이 속한 패키지명
     *
     * @return 패키지명
     */
    @NonNull
    String getPackageName();

    /**
     * 서비스 존 값({@link ServiceZone})
     *
     * @return 서비스 존 값
     */
    @NonNull
    ServiceZone getServiceZone();

    /**
     * 스토어 식별자 값
     *
     * @return 스토어 식별자
     */
    @NonNull
    String getStoreCode();

    /**
     * 국가 코드 값
     *
     * @return 국가 코드
     */
    @NonNull
    String getCountryCode();

    /**
     * 앱 키 값
     *
     * @return 앱 키
     */
    @NonNull
    String getAppKey();

    /**
     * 지원하는 상품 유형 목록 반환
     *
     * @return 지원하는 상품 유형 목록
     */
    @NonNull
    String[] getSupportedProductTypes();

    /**
     * 전달받은 상품 유형이 지원되는 유형인지 여부 반환
     *
     * @param productType 확인할 상품 유형
     * @return 지원되는 상품 유형일 경우 true, 아닐 경우 false
     */
    boolean isSupportedProductType(@NonNull String productType);
}
