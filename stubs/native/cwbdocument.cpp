// Stand-in for the native whiteboard document engine behind com.norletor.bindings (cwbdocument and
// smartgraphictypes), which is outside this code. It implements their native methods over JNI:
// it keeps the records the Java side creates (a handle is its own record) and answers from what
// was stored. It reads and writes no document files and draws nothing.
#include <jni.h>

#include <cmath>
#include <map>
#include <mutex>
#include <set>
#include <string>
#include <utility>

namespace {

const char *const PKG = "com/norletor/bindings/cwbdocument/";

std::recursive_mutex registry_mutex;

struct Record {
    virtual ~Record() = default;
};

std::set<Record *> live_records;
std::map<std::string, std::set<jlong>> freed_handles;

struct Uuid {
    jlong msb = 0;
    jlong lsb = 0;
    bool operator<(const Uuid &o) const { return msb != o.msb ? msb < o.msb : lsb < o.lsb; }
};

struct PageRecord : Record {
    Uuid id;
    std::string title;
    bool has_title = false;
    jint width = 0;
    jint height = 0;
    float shade_rect[4] = {0, 0, 0, 0};
    bool shade_visible = false;
    jobject shade_brush = nullptr;
    Uuid style_id;
};

struct PageStyleRecord : Record {
    Uuid id;
    jobject brush = nullptr;
};

struct AnnotationRecord : Record {
    Uuid id;
    double z_index = 0;
    jint lock_state = 0;
    bool infinite_cloner = false;
    std::map<std::string, std::string> properties;
    jint rotation_type = 0;
    double rotation = 0, scale_x = 1, scale_y = 1, translation_x = 0, translation_y = 0;
    double x = 0, y = 0, width = 0, height = 0;
    float opacity = 1.0f;
    jobject pen = nullptr, brush = nullptr, animation = nullptr;
    bool image = false;
    std::string image_source;
    bool image_source_null = false;
};

struct UuidProvider : Record {
    std::map<Uuid, std::string> by_uuid;
    std::map<std::string, Uuid> by_notebook_id;
};

// Held by every native call: finalizers release records from their own thread.
struct Lock {
    Lock() { registry_mutex.lock(); }
    ~Lock() { registry_mutex.unlock(); }
};

const double PI = 3.14159265358979323846;

void throwIllegalState(JNIEnv *env, const std::string &message) {
    env->ThrowNew(env->FindClass("java/lang/IllegalStateException"), message.c_str());
}

template <class T> T *get(JNIEnv *env, jlong handle) {
    Record *record = reinterpret_cast<Record *>(handle);
    T *typed = live_records.count(record) ? dynamic_cast<T *>(record) : nullptr;
    if (typed == nullptr) {
        throwIllegalState(env, "no live record for handle " + std::to_string(handle));
    }
    return typed;
}

template <class T> jlong add(T *record) {
    live_records.insert(record);
    return reinterpret_cast<jlong>(record);
}

void deleteRef(JNIEnv *env, jobject &ref) {
    if (ref != nullptr) {
        env->DeleteGlobalRef(ref);
        ref = nullptr;
    }
}

jobject globalRef(JNIEnv *env, jobject obj) {
    return obj == nullptr ? nullptr : env->NewGlobalRef(obj);
}

// obj's own copy, made by its copy method, so later changes to obj or to the copy stay apart.
jobject copyOf(JNIEnv *env, jobject obj, const char *method, const char *signature) {
    if (obj == nullptr) {
        return nullptr;
    }
    return env->CallObjectMethod(obj, env->GetMethodID(env->GetObjectClass(obj), method, signature));
}

jobject storedCopy(JNIEnv *env, jobject obj, const char *method, const char *signature) {
    jobject copy = copyOf(env, obj, method, signature);
    jobject ref = globalRef(env, copy);
    env->DeleteLocalRef(copy);
    return ref;
}

const char *const BRUSH_COPY = "()Lcom/norletor/bindings/cwbdocument/Brush;";

jobject storedBrush(JNIEnv *env, jobject brush) {
    return storedCopy(env, brush, "makeCopy", BRUSH_COPY);
}

// Hands a handle to the Java side once; a second free of it is a fault of the caller.
void freeOnce(JNIEnv *env, const std::string &kind, jlong handle) {
    if (handle == 0) {
        return;
    }
    if (!freed_handles[kind].insert(handle).second) {
        throwIllegalState(env, kind + " " + std::to_string(handle) + " freed twice");
    }
}

std::string toString(JNIEnv *env, jstring s) {
    const char *chars = env->GetStringUTFChars(s, nullptr);
    std::string result(chars);
    env->ReleaseStringUTFChars(s, chars);
    return result;
}

jclass uuidClass(JNIEnv *env) { return env->FindClass("java/util/UUID"); }

jobject newUuidObject(JNIEnv *env, const Uuid &id) {
    jclass cls = uuidClass(env);
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(JJ)V"), id.msb, id.lsb);
}

Uuid fromUuidObject(JNIEnv *env, jobject uuid) {
    jclass cls = uuidClass(env);
    Uuid id;
    id.msb = env->CallLongMethod(uuid, env->GetMethodID(cls, "getMostSignificantBits", "()J"));
    id.lsb = env->CallLongMethod(uuid, env->GetMethodID(cls, "getLeastSignificantBits", "()J"));
    return id;
}

Uuid randomUuid(JNIEnv *env) {
    jclass cls = uuidClass(env);
    return fromUuidObject(env, env->CallStaticObjectMethod(cls, env->GetStaticMethodID(cls, "randomUUID", "()Ljava/util/UUID;")));
}

// Parses a UUID string; a string that is no UUID leaves the IllegalArgumentException pending.
Uuid parseUuid(JNIEnv *env, jstring s) {
    jclass cls = uuidClass(env);
    jobject uuid = env->CallStaticObjectMethod(cls, env->GetStaticMethodID(cls, "fromString", "(Ljava/lang/String;)Ljava/util/UUID;"), s);
    return env->ExceptionCheck() ? Uuid() : fromUuidObject(env, uuid);
}

jstring uuidString(JNIEnv *env, const Uuid &id) {
    jobject uuid = newUuidObject(env, id);
    return (jstring) env->CallObjectMethod(uuid, env->GetMethodID(uuidClass(env), "toString", "()Ljava/lang/String;"));
}

jobject cwbRecordType(JNIEnv *env, jint version) {
    jclass cls = env->FindClass("com/norletor/bindings/cwbdocument/CWBRecordType");
    return env->CallStaticObjectMethod(cls, env->GetStaticMethodID(cls, "fromVersion", "(I)Lcom/norletor/bindings/cwbdocument/CWBRecordType;"), version);
}

jobject newHandleObject(JNIEnv *env, const char *className, jlong handle, jint version) {
    jclass cls = env->FindClass((std::string(PKG) + className).c_str());
    jobject type = cwbRecordType(env, version);
    if (env->ExceptionCheck()) {
        return nullptr;
    }
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(JLcom/norletor/bindings/cwbdocument/CWBRecordType;)V"), handle, type);
}

void releaseAnnotation(JNIEnv *env, AnnotationRecord *record) {
    deleteRef(env, record->pen);
    deleteRef(env, record->brush);
    deleteRef(env, record->animation);
    live_records.erase(record);
    delete record;
}

}  // namespace

#define CWB(cls, name) JNIEXPORT JNICALL Java_com_norletor_bindings_cwbdocument_##cls##_##name
#define SGT(cls, name) JNIEXPORT JNICALL Java_com_norletor_bindings_smartgraphictypes_##cls##_##name

extern "C" {

// PageRecordHandle

jobject CWB(PageRecordHandle, createPageRecord)(JNIEnv *env, jclass, jlong msb, jlong lsb, jstring title, jint width,
                                                 jint height, jlong style_msb, jlong style_lsb, jint version) {
    Lock lock;
    PageRecord *record = new PageRecord();
    record->id = {msb, lsb};
    record->has_title = title != nullptr;
    record->title = title != nullptr ? toString(env, title) : "";
    record->width = width;
    record->height = height;
    record->style_id = {style_msb, style_lsb};
    jobject handle = newHandleObject(env, "PageRecordHandle", add(record), version);
    if (handle == nullptr) {
        live_records.erase(record);
        delete record;
    }
    return handle;
}

void CWB(PageRecordHandle, releasePageRecordHandle)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    if (h == 0) return;
    PageRecord *r = get<PageRecord>(env, h);
    if (r == nullptr) return;
    deleteRef(env, r->shade_brush);
    live_records.erase(r);
    delete r;
}

jlong CWB(PageRecordHandle, clone)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    PageRecord *r = get<PageRecord>(env, h);
    if (r == nullptr) return 0;
    PageRecord *copy = new PageRecord(*r);
    copy->shade_brush = globalRef(env, r->shade_brush);
    return add(copy);
}

void CWB(PageRecordHandle, setPageUUID)(JNIEnv *env, jclass, jlong h, jlong msb, jlong lsb, jint) {
    Lock lock;
    if (PageRecord *r = get<PageRecord>(env, h)) r->id = {msb, lsb};
}

jlong CWB(PageRecordHandle, getPageUUIDMSB)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    PageRecord *r = get<PageRecord>(env, h);
    return r ? r->id.msb : 0;
}

jlong CWB(PageRecordHandle, getPageUUIDLSB)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    PageRecord *r = get<PageRecord>(env, h);
    return r ? r->id.lsb : 0;
}

void CWB(PageRecordHandle, setPageRecordTitle)(JNIEnv *env, jclass, jlong h, jstring title, jint) {
    Lock lock;
    PageRecord *r = get<PageRecord>(env, h);
    if (r == nullptr) return;
    r->has_title = title != nullptr;
    r->title = title != nullptr ? toString(env, title) : "";
}

jstring CWB(PageRecordHandle, getPageRecordTitle)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    PageRecord *r = get<PageRecord>(env, h);
    return (r && r->has_title) ? env->NewStringUTF(r->title.c_str()) : nullptr;
}

void CWB(PageRecordHandle, setPageSize)(JNIEnv *env, jclass, jlong h, jint width, jint height, jint) {
    Lock lock;
    PageRecord *r = get<PageRecord>(env, h);
    if (r == nullptr) return;
    r->width = width;
    r->height = height;
}

jint CWB(PageRecordHandle, getPageWidth)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    PageRecord *r = get<PageRecord>(env, h);
    return r ? r->width : 0;
}

jint CWB(PageRecordHandle, getPageHeight)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    PageRecord *r = get<PageRecord>(env, h);
    return r ? r->height : 0;
}

void CWB(PageRecordHandle, setScreenShadeRect)(JNIEnv *env, jclass, jlong h, jfloatArray rect, jint) {
    Lock lock;
    PageRecord *r = get<PageRecord>(env, h);
    if (r == nullptr) return;
    env->GetFloatArrayRegion(rect, 0, 4, r->shade_rect);
}

jfloatArray CWB(PageRecordHandle, getScreenShadeRect)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    PageRecord *r = get<PageRecord>(env, h);
    if (r == nullptr) return nullptr;
    jfloatArray rect = env->NewFloatArray(4);
    env->SetFloatArrayRegion(rect, 0, 4, r->shade_rect);
    return rect;
}

void CWB(PageRecordHandle, setScreenShadeVisible)(JNIEnv *env, jclass, jlong h, jboolean visible, jint) {
    Lock lock;
    if (PageRecord *r = get<PageRecord>(env, h)) r->shade_visible = visible;
}

jboolean CWB(PageRecordHandle, getScreenShadeVisible)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    PageRecord *r = get<PageRecord>(env, h);
    return r ? r->shade_visible : JNI_FALSE;
}

void CWB(PageRecordHandle, setScreenShadeBrush)(JNIEnv *env, jclass, jlong h, jobject brush, jint) {
    Lock lock;
    PageRecord *r = get<PageRecord>(env, h);
    if (r == nullptr) return;
    deleteRef(env, r->shade_brush);
    r->shade_brush = storedBrush(env, brush);
}

jobject CWB(PageRecordHandle, getScreenShadeBrush)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    PageRecord *r = get<PageRecord>(env, h);
    return r ? copyOf(env, r->shade_brush, "makeCopy", BRUSH_COPY) : nullptr;
}

void CWB(PageRecordHandle, setPageStyleId)(JNIEnv *env, jclass, jlong h, jlong msb, jlong lsb, jint) {
    Lock lock;
    if (PageRecord *r = get<PageRecord>(env, h)) r->style_id = {msb, lsb};
}

jlong CWB(PageRecordHandle, getPageStyleIdMSB)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    PageRecord *r = get<PageRecord>(env, h);
    return r ? r->style_id.msb : 0;
}

jlong CWB(PageRecordHandle, getPageStyleIdLSB)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    PageRecord *r = get<PageRecord>(env, h);
    return r ? r->style_id.lsb : 0;
}

// PageStyleRecordHandle

jobject CWB(PageStyleRecordHandle, createPageStyleRecord)(JNIEnv *env, jclass, jlong msb, jlong lsb, jobject brush, jint version) {
    Lock lock;
    PageStyleRecord *record = new PageStyleRecord();
    record->id = {msb, lsb};
    record->brush = storedBrush(env, brush);
    jobject handle = newHandleObject(env, "PageStyleRecordHandle", add(record), version);
    if (handle == nullptr) {
        deleteRef(env, record->brush);
        live_records.erase(record);
        delete record;
    }
    return handle;
}

void CWB(PageStyleRecordHandle, releasePageStyleRecordHandle)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    if (h == 0) return;
    PageStyleRecord *r = get<PageStyleRecord>(env, h);
    if (r == nullptr) return;
    deleteRef(env, r->brush);
    live_records.erase(r);
    delete r;
}

jlong CWB(PageStyleRecordHandle, clone)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    PageStyleRecord *r = get<PageStyleRecord>(env, h);
    if (r == nullptr) return 0;
    PageStyleRecord *copy = new PageStyleRecord(*r);
    copy->brush = globalRef(env, r->brush);
    return add(copy);
}

void CWB(PageStyleRecordHandle, setPageStyleUUID)(JNIEnv *env, jclass, jlong h, jlong msb, jlong lsb, jint) {
    Lock lock;
    if (PageStyleRecord *r = get<PageStyleRecord>(env, h)) r->id = {msb, lsb};
}

jlong CWB(PageStyleRecordHandle, getPageStyleIdMSB)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    PageStyleRecord *r = get<PageStyleRecord>(env, h);
    return r ? r->id.msb : 0;
}

jlong CWB(PageStyleRecordHandle, getPageStyleIdLSB)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    PageStyleRecord *r = get<PageStyleRecord>(env, h);
    return r ? r->id.lsb : 0;
}

void CWB(PageStyleRecordHandle, setBackgroundBrush)(JNIEnv *env, jclass, jlong h, jobject brush, jint) {
    Lock lock;
    PageStyleRecord *r = get<PageStyleRecord>(env, h);
    if (r == nullptr) return;
    deleteRef(env, r->brush);
    r->brush = storedBrush(env, brush);
}

jobject CWB(PageStyleRecordHandle, getBackgroundBrush)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    PageStyleRecord *r = get<PageStyleRecord>(env, h);
    return r ? copyOf(env, r->brush, "makeCopy", BRUSH_COPY) : nullptr;
}

// AnnotationRecordHandle

void CWB(AnnotationRecordHandle, releaseAnnotationRecordHandle)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    if (h == 0) return;
    if (AnnotationRecord *r = get<AnnotationRecord>(env, h)) releaseAnnotation(env, r);
}

jlong CWB(AnnotationRecordHandle, clone)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    if (r == nullptr) return 0;
    AnnotationRecord *copy = new AnnotationRecord(*r);
    copy->id = randomUuid(env);
    copy->pen = globalRef(env, r->pen);
    copy->brush = globalRef(env, r->brush);
    copy->animation = globalRef(env, r->animation);
    return add(copy);
}

jobject CWB(AnnotationRecordHandle, getId)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    return r ? newUuidObject(env, r->id) : nullptr;
}

void CWB(AnnotationRecordHandle, setId)(JNIEnv *env, jclass, jlong h, jstring id, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    if (r == nullptr) return;
    Uuid parsed = parseUuid(env, id);
    if (!env->ExceptionCheck()) r->id = parsed;
}

jdouble CWB(AnnotationRecordHandle, getZIndex)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    return r ? r->z_index : 0;
}

void CWB(AnnotationRecordHandle, setZIndex)(JNIEnv *env, jclass, jlong h, jdouble z, jint) {
    Lock lock;
    if (AnnotationRecord *r = get<AnnotationRecord>(env, h)) r->z_index = z;
}

jlong CWB(AnnotationRecordHandle, getZIndexLong)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    return r ? (jlong) r->z_index : 0;
}

void CWB(AnnotationRecordHandle, setZIndexLong)(JNIEnv *env, jclass, jlong h, jlong z, jint) {
    Lock lock;
    if (AnnotationRecord *r = get<AnnotationRecord>(env, h)) r->z_index = (double) z;
}

jint CWB(AnnotationRecordHandle, getLockState)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    return r ? r->lock_state : 0;
}

void CWB(AnnotationRecordHandle, setLockState)(JNIEnv *env, jclass, jlong h, jint state, jint) {
    Lock lock;
    if (AnnotationRecord *r = get<AnnotationRecord>(env, h)) r->lock_state = state;
}

jboolean CWB(AnnotationRecordHandle, isInfiniteCloner)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    return r ? r->infinite_cloner : JNI_FALSE;
}

void CWB(AnnotationRecordHandle, setInfiniteCloner)(JNIEnv *env, jclass, jlong h, jboolean cloner, jint) {
    Lock lock;
    if (AnnotationRecord *r = get<AnnotationRecord>(env, h)) r->infinite_cloner = cloner;
}

// Adds Lock_Rotation (0x04); Lock_Scaling (0x02) and Lock_Rotation exclude each other.
void CWB(AnnotationRecordHandle, lockRotation)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    if (AnnotationRecord *r = get<AnnotationRecord>(env, h)) r->lock_state = (r->lock_state & ~0x02) | 0x04;
}

jobject CWB(AnnotationRecordHandle, getProperties)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    if (r == nullptr) return nullptr;
    jclass cls = env->FindClass("java/util/HashMap");
    jobject map = env->NewObject(cls, env->GetMethodID(cls, "<init>", "()V"));
    jmethodID put = env->GetMethodID(cls, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    for (const auto &entry : r->properties) {
        jstring key = env->NewStringUTF(entry.first.c_str());
        jstring value = env->NewStringUTF(entry.second.c_str());
        env->DeleteLocalRef(env->CallObjectMethod(map, put, key, value));
        env->DeleteLocalRef(key);
        env->DeleteLocalRef(value);
    }
    return map;
}

void CWB(AnnotationRecordHandle, setProperties)(JNIEnv *env, jclass, jlong h, jobject properties, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    if (r == nullptr) return;
    r->properties.clear();
    if (properties == nullptr) return;
    jobject entries = env->CallObjectMethod(properties, env->GetMethodID(env->FindClass("java/util/Map"), "entrySet", "()Ljava/util/Set;"));
    jobject it = env->CallObjectMethod(entries, env->GetMethodID(env->FindClass("java/util/Set"), "iterator", "()Ljava/util/Iterator;"));
    jclass iteratorClass = env->FindClass("java/util/Iterator");
    jclass entryClass = env->FindClass("java/util/Map$Entry");
    jmethodID hasNext = env->GetMethodID(iteratorClass, "hasNext", "()Z");
    jmethodID next = env->GetMethodID(iteratorClass, "next", "()Ljava/lang/Object;");
    jmethodID getKey = env->GetMethodID(entryClass, "getKey", "()Ljava/lang/Object;");
    jmethodID getValue = env->GetMethodID(entryClass, "getValue", "()Ljava/lang/Object;");
    while (env->CallBooleanMethod(it, hasNext)) {
        jobject entry = env->CallObjectMethod(it, next);
        jstring key = (jstring) env->CallObjectMethod(entry, getKey);
        jstring value = (jstring) env->CallObjectMethod(entry, getValue);
        if (key != nullptr && value != nullptr) {
            r->properties[toString(env, key)] = toString(env, value);
        }
        env->DeleteLocalRef(entry);
        env->DeleteLocalRef(key);
        env->DeleteLocalRef(value);
    }
}

jobject CWB(AnnotationRecordHandle, getTransform)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    if (r == nullptr) return nullptr;
    jclass typeClass = env->FindClass("com/norletor/bindings/smartgraphictypes/RotationType");
    jobject type = env->GetStaticObjectField(typeClass, env->GetStaticFieldID(typeClass,
            r->rotation_type == 1 ? "Radians" : "Degrees", "Lcom/norletor/bindings/smartgraphictypes/RotationType;"));
    jclass cls = env->FindClass("com/norletor/bindings/smartgraphictypes/RSTTransform");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Lcom/norletor/bindings/smartgraphictypes/RotationType;DDDDD)V"),
                          type, r->rotation, r->scale_x, r->scale_y, r->translation_x, r->translation_y);
}

void CWB(AnnotationRecordHandle, setRSTTransform)(JNIEnv *env, jclass, jlong h, jobject transform, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    if (r == nullptr) return;
    jclass cls = env->GetObjectClass(transform);
    jobject type = env->CallObjectMethod(transform, env->GetMethodID(cls, "getRotationType", "()Lcom/norletor/bindings/smartgraphictypes/RotationType;"));
    r->rotation_type = env->GetIntField(type, env->GetFieldID(env->GetObjectClass(type), "v", "I"));
    r->rotation = env->CallDoubleMethod(transform, env->GetMethodID(cls, "getRotation", "()D"));
    r->scale_x = env->CallDoubleMethod(transform, env->GetMethodID(cls, "getScaleX", "()D"));
    r->scale_y = env->CallDoubleMethod(transform, env->GetMethodID(cls, "getScaleY", "()D"));
    r->translation_x = env->CallDoubleMethod(transform, env->GetMethodID(cls, "getTranslationX", "()D"));
    r->translation_y = env->CallDoubleMethod(transform, env->GetMethodID(cls, "getTranslationY", "()D"));
}

void CWB(AnnotationRecordHandle, translateAnnotation)(JNIEnv *env, jclass, jlong h, jfloat tx, jfloat ty, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    if (r == nullptr) return;
    r->translation_x += tx;
    r->translation_y += ty;
}

// The record's rect, scaled and rotated about its centre and then translated, bounded as left,
// top, right, bottom.
jdoubleArray CWB(AnnotationRecordHandle, calculateGeometricBounds)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    if (r == nullptr) return nullptr;
    double angle = r->rotation_type == 1 ? r->rotation : r->rotation * PI / 180.0;
    double cx = r->x + r->width / 2, cy = r->y + r->height / 2;
    double bounds[4] = {INFINITY, INFINITY, -INFINITY, -INFINITY};
    for (int corner = 0; corner < 4; corner++) {
        double dx = ((corner & 1) ? 0.5 : -0.5) * r->width * r->scale_x;
        double dy = ((corner & 2) ? 0.5 : -0.5) * r->height * r->scale_y;
        double px = cx + dx * std::cos(angle) - dy * std::sin(angle) + r->translation_x;
        double py = cy + dx * std::sin(angle) + dy * std::cos(angle) + r->translation_y;
        bounds[0] = std::fmin(bounds[0], px);
        bounds[1] = std::fmin(bounds[1], py);
        bounds[2] = std::fmax(bounds[2], px);
        bounds[3] = std::fmax(bounds[3], py);
    }
    jdoubleArray result = env->NewDoubleArray(4);
    env->SetDoubleArrayRegion(result, 0, 4, bounds);
    return result;
}

// RectangleAnnotationRecord and ImageAnnotationRecord

static jlong createAnnotation(JNIEnv *env, jint width, jint height, bool image, jstring source) {
    AnnotationRecord *record = new AnnotationRecord();
    record->id = randomUuid(env);
    record->width = width;
    record->height = height;
    record->image = image;
    if (source != nullptr) record->image_source = toString(env, source);
    record->image_source_null = source == nullptr;
    return add(record);
}

static jstring annotationId(JNIEnv *env, jlong h) {
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    return r ? uuidString(env, r->id) : nullptr;
}

static void setAnnotationId(JNIEnv *env, jlong h, jstring id) {
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    if (r == nullptr) return;
    Uuid parsed = parseUuid(env, id);
    if (!env->ExceptionCheck()) r->id = parsed;
}

static void setOpacity(JNIEnv *env, jlong h, jfloat opacity) {
    if (AnnotationRecord *r = get<AnnotationRecord>(env, h)) r->opacity = opacity;
}

static void setAnimation(JNIEnv *env, jlong h, jobject animation) {
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    if (r == nullptr) return;
    deleteRef(env, r->animation);
    r->animation = storedCopy(env, animation, "makeCopy", "()Lcom/norletor/bindings/cwbdocument/animation/ObjectAnimation;");
}

jlong CWB(RectangleAnnotationRecord, createRecord)(JNIEnv *env, jclass, jint width, jint height, jint) {
    Lock lock;
    return createAnnotation(env, width, height, false, nullptr);
}

void CWB(RectangleAnnotationRecord, setAnimation)(JNIEnv *env, jclass, jlong h, jobject animation, jint) {
    Lock lock;
    setAnimation(env, h, animation);
}

void CWB(RectangleAnnotationRecord, setBrush)(JNIEnv *env, jclass, jlong h, jobject brush, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    if (r == nullptr) return;
    deleteRef(env, r->brush);
    r->brush = storedBrush(env, brush);
}

void CWB(RectangleAnnotationRecord, setOpacity)(JNIEnv *env, jclass, jlong h, jfloat opacity, jint) {
    Lock lock;
    setOpacity(env, h, opacity);
}

void CWB(RectangleAnnotationRecord, setPen)(JNIEnv *env, jclass, jlong h, jobject pen, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    if (r == nullptr) return;
    deleteRef(env, r->pen);
    if (pen != nullptr) {
        jclass cls = env->FindClass("com/norletor/bindings/cwbdocument/Pen");
        jobject copy = env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Lcom/norletor/bindings/cwbdocument/Pen;)V"), pen);
        r->pen = globalRef(env, copy);
    }
}

void CWB(RectangleAnnotationRecord, setTopLeft)(JNIEnv *env, jclass, jlong h, jint x, jint y, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    if (r == nullptr) return;
    r->x = x;
    r->y = y;
}

void CWB(RectangleAnnotationRecord, setAnnotationId)(JNIEnv *env, jclass, jlong h, jstring id, jint) {
    Lock lock;
    setAnnotationId(env, h, id);
}

jstring CWB(RectangleAnnotationRecord, getAnnotationId)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    return annotationId(env, h);
}

jlong CWB(ImageAnnotationRecord, createRecord)(JNIEnv *env, jclass, jstring source, jint width, jint height, jint) {
    Lock lock;
    return createAnnotation(env, width, height, true, source);
}

jstring CWB(ImageAnnotationRecord, getAnnotationId)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    return annotationId(env, h);
}

void CWB(ImageAnnotationRecord, setAnnotationId)(JNIEnv *env, jclass, jlong h, jstring id, jint) {
    Lock lock;
    setAnnotationId(env, h, id);
}

void CWB(ImageAnnotationRecord, setOpacity)(JNIEnv *env, jclass, jlong h, jfloat opacity, jint) {
    Lock lock;
    setOpacity(env, h, opacity);
}

void CWB(ImageAnnotationRecord, setAnimation)(JNIEnv *env, jclass, jlong h, jobject animation, jint) {
    Lock lock;
    setAnimation(env, h, animation);
}

// ImageAnnotationRecordHelper: an image record refers to its image source when that is a UUID.

jobjectArray CWB(ImageAnnotationRecordHelper, getAllImageResources)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    if (r == nullptr) return nullptr;
    Uuid id;
    bool hasImage = r->image && !r->image_source_null;
    if (hasImage) {
        jstring source = env->NewStringUTF(r->image_source.c_str());
        id = parseUuid(env, source);
        if (env->ExceptionCheck()) {
            env->ExceptionClear();
            hasImage = false;
        }
    }
    jobjectArray result = env->NewObjectArray(hasImage ? 1 : 0, uuidClass(env), nullptr);
    if (hasImage) env->SetObjectArrayElement(result, 0, newUuidObject(env, id));
    return result;
}

void CWB(ImageAnnotationRecordHelper, setAllNullImageResources)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    if (AnnotationRecord *r = get<AnnotationRecord>(env, h)) r->image_source_null = true;
}

jdouble CWB(ImageAnnotationRecordHelper, getImageWidth)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    return r ? r->width : 0;
}

jdouble CWB(ImageAnnotationRecordHelper, getImageHeight)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    AnnotationRecord *r = get<AnnotationRecord>(env, h);
    return r ? r->height : 0;
}

// Records made here hold no child records.
jlongArray CWB(ParentAnnotationRecordHelper, getChildRecordHandles)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    return get<AnnotationRecord>(env, h) ? env->NewLongArray(0) : nullptr;
}

// Lists and pattern data come from outside this code; they hold nothing here and are freed once.

void CWB(AnnotationRecordListHandle, releaseAnnotationRecordListHandle)(JNIEnv *env, jclass, jlong h, jint) {
    Lock lock;
    freeOnce(env, "annotation record list", h);
}

void CWB(TiledPatternData, freeNativePatternData)(JNIEnv *env, jclass, jlong h) {
    Lock lock;
    freeOnce(env, "tiled pattern data", h);
}

void CWB(PenPatternData, freeNativePatternData)(JNIEnv *env, jclass, jlong h) {
    Lock lock;
    freeOnce(env, "pen pattern data", h);
}

void SGT(StrokeTrajectoryListBridge, freeNativeHandle)(JNIEnv *env, jclass, jlong h) {
    Lock lock;
    freeOnce(env, "stroke trajectory list", h);
}

jboolean SGT(StrokeTrajectoryListBridge, isEmpty)(JNIEnv *, jclass, jlong) { return JNI_TRUE; }

jint SGT(StrokeTrajectoryListBridge, size)(JNIEnv *, jclass, jlong) { return 0; }

void SGT(ConstStrokeTrajectoryListBridge, freeNativeHandle)(JNIEnv *env, jclass, jlong h) {
    Lock lock;
    freeOnce(env, "const stroke trajectory list", h);
}

jboolean SGT(ConstStrokeTrajectoryListBridge, isEmpty)(JNIEnv *, jclass, jlong) { return JNI_TRUE; }

jint SGT(ConstStrokeTrajectoryListBridge, size)(JNIEnv *, jclass, jlong) { return 0; }

// UuidProviderImpl: UUID and notebook-id pairs, kept both ways. Its state is one "uuid<TAB>id"
// line a pair.

static void registerPair(UuidProvider *p, const Uuid &uuid, const std::string &notebookId) {
    auto byUuid = p->by_uuid.find(uuid);
    if (byUuid != p->by_uuid.end()) p->by_notebook_id.erase(byUuid->second);
    auto byId = p->by_notebook_id.find(notebookId);
    if (byId != p->by_notebook_id.end()) p->by_uuid.erase(byId->second);
    p->by_uuid[uuid] = notebookId;
    p->by_notebook_id[notebookId] = uuid;
}

static std::string base36(unsigned long long n) {
    const char *digits = "0123456789abcdefghijklmnopqrstuvwxyz";
    std::string s;
    do {
        s.insert(s.begin(), digits[n % 36]);
        n /= 36;
    } while (n != 0);
    return s;
}

static jstring getOrCreateNotebookId(JNIEnv *env, jlong h, const Uuid &uuid, const std::string &prefix) {
    UuidProvider *p = get<UuidProvider>(env, h);
    if (p == nullptr) return nullptr;
    auto found = p->by_uuid.find(uuid);
    if (found == p->by_uuid.end()) {
        std::string id;
        unsigned long long n = p->by_notebook_id.size() + 1;
        while (p->by_notebook_id.count(id = prefix + base36(n))) n++;
        registerPair(p, uuid, id);
        found = p->by_uuid.find(uuid);
    }
    return env->NewStringUTF(found->second.c_str());
}

jlong CWB(UuidProviderImpl, initialize)(JNIEnv *env, jclass, jstring initialState) {
    Lock lock;
    UuidProvider *p = new UuidProvider();
    std::string state = initialState != nullptr ? toString(env, initialState) : "";
    size_t start = 0;
    while (start < state.size()) {
        size_t end = state.find('\n', start);
        if (end == std::string::npos) end = state.size();
        std::string line = state.substr(start, end - start);
        size_t tab = line.find('\t');
        if (tab != std::string::npos) {
            jstring uuid = env->NewStringUTF(line.substr(0, tab).c_str());
            Uuid parsed = parseUuid(env, uuid);
            if (env->ExceptionCheck()) {
                env->ExceptionClear();
            } else {
                registerPair(p, parsed, line.substr(tab + 1));
            }
            env->DeleteLocalRef(uuid);
        }
        start = end + 1;
    }
    return add(p);
}

void CWB(UuidProviderImpl, destroy)(JNIEnv *env, jclass, jlong h) {
    Lock lock;
    if (h == 0) return;
    if (UuidProvider *p = get<UuidProvider>(env, h)) {
        live_records.erase(p);
        delete p;
    }
}

jstring CWB(UuidProviderImpl, saveState)(JNIEnv *env, jclass, jlong h) {
    Lock lock;
    UuidProvider *p = get<UuidProvider>(env, h);
    if (p == nullptr) return nullptr;
    std::string state;
    for (const auto &pair : p->by_uuid) {
        state += toString(env, uuidString(env, pair.first)) + "\t" + pair.second + "\n";
    }
    return env->NewStringUTF(state.c_str());
}

jobject CWB(UuidProviderImpl, getUuid)(JNIEnv *env, jclass, jlong h, jstring notebookId) {
    Lock lock;
    UuidProvider *p = get<UuidProvider>(env, h);
    if (p == nullptr || notebookId == nullptr) return nullptr;
    auto found = p->by_notebook_id.find(toString(env, notebookId));
    return found == p->by_notebook_id.end() ? nullptr : newUuidObject(env, found->second);
}

jobject CWB(UuidProviderImpl, getOrCreateUuid)(JNIEnv *env, jclass, jlong h, jstring notebookId) {
    Lock lock;
    UuidProvider *p = get<UuidProvider>(env, h);
    if (p == nullptr || notebookId == nullptr) return nullptr;
    std::string id = toString(env, notebookId);
    if (!p->by_notebook_id.count(id)) registerPair(p, randomUuid(env), id);
    return newUuidObject(env, p->by_notebook_id[id]);
}

jstring CWB(UuidProviderImpl, getNotebookId)(JNIEnv *env, jclass, jlong h, jlong msb, jlong lsb) {
    Lock lock;
    UuidProvider *p = get<UuidProvider>(env, h);
    if (p == nullptr) return nullptr;
    auto found = p->by_uuid.find({msb, lsb});
    return found == p->by_uuid.end() ? nullptr : env->NewStringUTF(found->second.c_str());
}

jstring CWB(UuidProviderImpl, getOrCreateNotebookId__JJJ)(JNIEnv *env, jclass, jlong h, jlong msb, jlong lsb) {
    Lock lock;
    return getOrCreateNotebookId(env, h, {msb, lsb}, "");
}

jstring CWB(UuidProviderImpl, getOrCreateNotebookId__JJJLjava_lang_String_2)(JNIEnv *env, jclass, jlong h, jlong msb,
                                                                              jlong lsb, jstring prefix) {
    Lock lock;
    return getOrCreateNotebookId(env, h, {msb, lsb}, prefix != nullptr ? toString(env, prefix) : "");
}

void CWB(UuidProviderImpl, registerUuidAndNotebookId)(JNIEnv *env, jclass, jlong h, jlong msb, jlong lsb, jstring notebookId) {
    Lock lock;
    UuidProvider *p = get<UuidProvider>(env, h);
    if (p == nullptr || notebookId == nullptr) return;
    registerPair(p, {msb, lsb}, toString(env, notebookId));
}

void CWB(UuidProviderImpl, removeByNotebookId)(JNIEnv *env, jclass, jlong h, jstring notebookId) {
    Lock lock;
    UuidProvider *p = get<UuidProvider>(env, h);
    if (p == nullptr || notebookId == nullptr) return;
    auto found = p->by_notebook_id.find(toString(env, notebookId));
    if (found == p->by_notebook_id.end()) return;
    p->by_uuid.erase(found->second);
    p->by_notebook_id.erase(found);
}

}  // extern "C"
