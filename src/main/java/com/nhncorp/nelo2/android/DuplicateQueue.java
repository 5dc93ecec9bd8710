package com.nhncorp.nelo2.android;

import com.nhncorp.nelo2.android.util.DLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Counts repeats of events keyed by a hash of body, logLevel, logType and DmpData. It holds at
 * most mMaxDuplicateQueueSize keys by evicting the lower-count half when full.
 */
class DuplicateQueue {

	private final String TAG = DuplicateQueue.class.getName();

	private int mMaxDuplicateQueueSize = 1000;

	private HashMap<String, Integer> mDuplicateQueue = null;

	DuplicateQueue() {
		mDuplicateQueue = new HashMap();
	}

	private String objectToString(Object obj) {
		// Null maps to "", so a missing field simply drops out of the key.
		return obj == null ? "" : String.valueOf(obj);
	}

	/* 중복 로그일 경우, Queue에서 검사하여 해당 로그의 count 리턴

	@param   duplicateKey : 중복관련 필드 키
	@return  중복된 count 리턴 ( 없을 경우 0 )
	*/
	private int getDuplicateCount(String duplicateKey) {
		return mDuplicateQueue.containsKey(duplicateKey) ? mDuplicateQueue.get
				(duplicateKey) : 0;
	}

	/* DuplicateQueue의 Value 값을 기준으로 정렬하는 함수

	@param   duplicateQueue : DuplicateQueue
	@return  Key값만 list로 리턴(Value값 기준의 정렬된 상태)
	*/
	private List sortByValue(final HashMap<String, Integer> duplicateQueue) {

		// duplicateQueue의 Key값만 담는 list
		List<String> list = new ArrayList();

		// list에 Key값들을 Put
		list.addAll(duplicateQueue.keySet());

		// 오름차순 정렬
		Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object key1, Object key2) {
				Object v1 = duplicateQueue.get(key1);
				Object v2 = duplicateQueue.get(key2);

				return ((Comparable) v1).compareTo(v2);
			}
		});

		// 정렬된 Key Set(List)을 리턴
		return list;
	}

	/* DuplicateQueue를 업데이트 하거나, 사이즈가 기본값 이상일 시 작은 순서대로 절반삭제

	@param   key : 중복관련 필드 키
	@param   value : 중복된 count
	@return  없음
	*/
	private void updateDuplicateInfo(String key, int value) {

		int listSize = mDuplicateQueue.size();

		// 로그 테스트
		DLog.i(TAG, "before : " + listSize);

		// The check runs before the put. At 1000 keys, the 500 lowest counts are removed first, so
		// the size becomes 501. Keys seen only once (count 0) sort first and go before repeated
		// ones.
		if (listSize >= mMaxDuplicateQueueSize) {

			// 1. sort
			Iterator it = sortByValue(mDuplicateQueue).iterator();

			ArrayList<String> keysToRemove = new ArrayList();

			// 2. remove (list size에서 절반정도에서 분할)
			int i = 0;

			while (i < listSize / 2) {

				// keySet()의 순서가 sort가 된 순으로 나오기 때문에
				// 아래의 next() 메소드 호출 시 순서대로 반환됨
				String current_key = (String) it.next();

				// 3. 삭제할 Key들을 리스트에 담음
				keysToRemove.add(current_key);
				i++;
			}

			for (int j = 0; j < keysToRemove.size(); j++) {
				mDuplicateQueue.remove(keysToRemove.get(j));
			}

			DLog.i(TAG, "sort and remove");

		}

		// key Update
		mDuplicateQueue.put(key, value);

		// 로그 테스트
		DLog.i(TAG, "after : " + mDuplicateQueue.size());
	}

	/* 로그가 중복되었는지 확인하는 함수입니다.

	@param   log : 검사할 로그 객체
	@return  중복여부 반환(boolean)
	*/
	boolean checkDuplicate(NeloEvent log) {
		boolean returnInfo = false;

		String body = objectToString(log.getData().get("body"));
		String logLevel = objectToString(log.getData().get("logLevel"));
		String logType = objectToString(log.getData().get("logType"));
		String dmpData = objectToString(log.getData().get("DmpData"));

		DLog.i(TAG, "===============================================================");
		DLog.i(TAG, "body : " + body);
		DLog.i(TAG, "logLevel : " + logLevel);
		DLog.i(TAG, "logType : " + logType);
		DLog.i(TAG, "dmpData : " + dmpData);

		// Session 로그와 NetworkInsight는 로그 중복으로 판단해서는 안됨
		if (!(logType.equals("SESSION") || logType.equals("NETWORKINSIGHT"))) {
			// Each field but the last is prefixed with its length, so "ab"+"c" and "a"+"bc" build
			// different keys.
			String duplicateKey = body.length() + ":" + body + logLevel.length() + ":" + logLevel
					+ logType.length() + ":" + logType + dmpData;

			// Only the hash is kept, so distinct events with equal String.hashCode share one
			// entry.
			duplicateKey = String.valueOf(duplicateKey.hashCode());

			DLog.i(TAG, "DuplicateKey : " + duplicateKey);
			DLog.i(TAG, "===============================================================");

			// Queue에 존재하면 true, 아니면 false를 리턴
			if (mDuplicateQueue.containsKey(duplicateKey)) {
				// - true인 경우
				// key값의 count 값 증가
				int compareValue = getDuplicateCount(duplicateKey);
				compareValue++;

				updateDuplicateInfo(duplicateKey, compareValue);

				returnInfo = true;
			} else {
				// - false인 경우
				// enqueue
				updateDuplicateInfo(duplicateKey, 0);
			}
		}

		return returnInfo;
	}
}
