/*
 * Caches two lists of support requests, wrapped as MyZenRequest, in the persistent cache: the full
 * list fetched most recently and the list the user last saw. It compares a fresh fetch against the
 * seen list to decide whether staff have replied. saveRequests and saveReadRequest write the two
 * keys, and getRequests, getReadRequests and hasRequestHistory read them back. The list form of
 * hasNewReply matches fresh requests to seen ones by id. It hands each matched pair, or an
 * unmatched request with a null cached copy, to the per-request form, which applies the reply
 * rules. Results depend on saveReadRequest having stored a list when the user viewed their
 * requests.
 */
package app.zendesk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovia.common.utils.LogUtils;
import com.ai.feedbackui.model.MyZenRequest;

import cache.CacheManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zendesk.support.Request;

public final class ZendeskRequestManager {
    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static ZendeskRequestManager instance = new ZendeskRequestManager();

    /**
     * Null input yields an empty list, never null, so the save methods always store a list and
     * hasNewReply can test isEmpty directly.
     */
    private static ArrayList<MyZenRequest> wrapRequests(List<Request> requests) {
        ArrayList<MyZenRequest> cacheRequests = new ArrayList<>();
        if (requests == null) {
            return cacheRequests;
        }
        for (Request request : requests) {
            cacheRequests.add(new MyZenRequest(request));
        }
        return cacheRequests;
    }

    public static ZendeskRequestManager getInstance() {
        return instance;
    }

    public List<MyZenRequest> getReadRequests() {
        // Returns null when nothing has been saved under this key; otherwise it returns the list
        // last written by saveReadRequest.
        Object serializable =
                CacheManager.getInstance(true).getSerializable("key_has_read_zendesk_requests", null);
        if (serializable == null) {
            return null;
        }
        ArrayList<MyZenRequest> cacheRequests = (ArrayList<MyZenRequest>) serializable;
        return cacheRequests;
    }


    public List<MyZenRequest> getRequests() {
        // Returns null when nothing has been saved under this key; otherwise it returns the list
        // last written by saveRequests.
        Object serializable = CacheManager.getInstance(true).getSerializable("key_zendesk_requests", null);
        if (serializable == null) {
            return null;
        }
        ArrayList<MyZenRequest> cacheRequests = (ArrayList<MyZenRequest>) serializable;
        return cacheRequests;
    }


    public boolean hasNewReply(@NonNull List<Request> updateRequest) {
        ArrayList<MyZenRequest> requests = wrapRequests(updateRequest);
        if(requests.isEmpty()){
            return false;
        }
        List<MyZenRequest> cacheReadRequests = getReadRequests();
        // With no seen list, every fresh request is checked as never seen, so any request whose
        // last comment is not from its requester counts as new.
        if(cacheReadRequests==null||cacheReadRequests.isEmpty()){
            for (MyZenRequest request : requests) {
                    boolean isNew=hasNewReply(null,request);
                    if(isNew){
                        LogUtils.d("ZenDeskRequestManager","request"+request.getId()+"hasNewReplay");
                        return true;
                    }
            }
            return false;
        }
        // Example: the seen list holds id "A" and the fresh list holds "a" and "B". "a" matches
        // ignoring case and is compared with its seen copy. "B" matches nothing and falls through
        // to the check below with no cached copy.
        ArrayList<MyZenRequest> hadChecked = new ArrayList<>();
        for (MyZenRequest request : requests) {
            for (MyZenRequest cacheRequest : cacheReadRequests) {
                if (request.getId().equalsIgnoreCase(cacheRequest.getId())) {
                    boolean isNew = hasNewReply(cacheRequest,request);
                    if (isNew) {
                        LogUtils.d("ZenDeskRequestManager","request"+request.getId()+"hasNewReplay");
                        return true;
                    }
                    // Only matched requests without a new reply reach this line; a matched request
                    // with a new reply has already returned true.
                    hadChecked.add(request);
                }
            }
        }
        //将已经检查过的节点从新节点列表中删除
        requests.removeAll(hadChecked);
        //兜底进行检查，避免cacheRequests没有缓存完全的情况
        for (MyZenRequest request:requests){
            boolean isNew = hasNewReply(null, request);
            if(isNew){
                LogUtils.d("ZenDeskRequestManager","request"+request.getId()+"hasNewReplay");
                return true;
            }
        }
        return false;
    }

    /**
     * Rules in order: fewer than two comments or no requester id means no reply, and a last
     * comment by the requester means no reply. Otherwise an unseen request counts as new, and a
     * seen one counts as new only if its update time is later. Example: requester 5, last author
     * 7, seen at 1000 ms and updated at 2000 ms gives true; updated at 1000 ms gives false.
     */
    public boolean hasNewReply(@Nullable MyZenRequest cacheRequest, @NonNull MyZenRequest updateRequest) {
        int commentCount=updateRequest.getCommentCount();
        if(commentCount<2){
            LogUtils.d("ZenDeskRequestManager","requestId="+updateRequest.getId()+"has't newReplay,reason:commentCount<2," +
                    "it's commentCount="+updateRequest.getCommentCount());
            return false;
        }

        Long requesterId = updateRequest.getRequesterId();
        if(requesterId==null){
            LogUtils.d("ZenDeskRequestManager","requestId="+updateRequest.getId()+"has't newReplay,reason:requesterId==null," +
                    "it's requesterId="+updateRequest.getRequesterId());
            return false;
        }

        Long authorId = updateRequest.getLastComment().getAuthorId();
        // A missing author id on the last comment is treated as a reply.
        if(authorId==null){
            LogUtils.d("ZenDeskRequestManager","requestId="+updateRequest.getId()+"has't newReplay,reason:lastCommentAuthorId==null," +
                    "it's lastCommentAuthorId="+authorId);
            return true;
        }

        if(requesterId.equals(authorId)){
            LogUtils.d("ZenDeskRequestManager","requestId="+updateRequest.getId()+"has't newReplay,reason:requesterId equal lastCommentAuthorId," +
                    "it's lastCommentAuthorId="+authorId+", requesterId="+requesterId);
            return false;
        }


        if (cacheRequest == null) {
            LogUtils.d("ZenDeskRequestManager","requestId="+updateRequest.getId()+"has newReplay,reason:cacheRequest==null," +
                    "it's cacheRequest="+cacheRequest);
            return true;
        }

        Date cacheUpdateDate = cacheRequest.getUpdatedAt();
        Date updatedDate = updateRequest.getUpdatedAt();
        // If either timestamp is missing, the request counts as new.
        if(cacheUpdateDate==null||updatedDate==null){
            LogUtils.d("ZenDeskRequestManager","requestId="+updateRequest.getId()+"has't newReplay,reason:cacheUpdateDate==null or updatedDate=null," +
                    "it's cacheUpdateDate="+cacheUpdateDate+",updatedDate="+updatedDate);
            return true;
        }
        // Only a strictly later time counts; equal times mean the seen copy is current.
        boolean isNew = updatedDate.getTime() > cacheUpdateDate.getTime();
        LogUtils.d("ZenDeskRequestManager","requestId="+updateRequest.getId()+(isNew?"has":"has't")+" newReplay" +
                ",reason:updatedDate.getTime() > cacheUpdateDate.getTime()="+isNew+",updateTime="+updatedDate.getTime()+
                ",cacheUpdateTime="+cacheUpdateDate.getTime());
        return isNew ;
    }

    /**
     * True only when saveRequests has stored a non-empty list.
     */
    public boolean hasRequestHistory(){
        List<MyZenRequest> cacheRequests = getRequests();
        return cacheRequests!=null&&!cacheRequests.isEmpty();
    }

    /**
     * Overwrites the whole seen list, so any request left out here is checked as unseen on the
     * next call to hasNewReply.
     */
    public void saveReadRequest(List<Request> requests) {
        ArrayList<MyZenRequest> cacheRequests = wrapRequests(requests);
        CacheManager.getInstance(true).put("key_has_read_zendesk_requests", cacheRequests);
    }

    /**
     * Overwrites the cached full list that getRequests and hasRequestHistory read.
     */
    public void saveRequests(List<Request> requests) {
        ArrayList<MyZenRequest> cacheRequests = wrapRequests(requests);
        CacheManager.getInstance(true).put("key_zendesk_requests", cacheRequests);
    }
}
