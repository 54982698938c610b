/*
 * Stores and removes VersionDetail rows, looked up by project id or version id. Queries by project
 * sort by id, highest first. The bulk deletes select matching rows and remove them one at a time
 * through delete. Each instance has its own EntityManager, so entities must be deleted through the
 * instance that loaded them.
 */
package avp.fixity.repositories;

import avp.fixity.entities.VersionDetail;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;
import javax.persistence.TypedQuery;

public class  VersionDetailsRepo {

    EntityManagerFactory entityManagerFactory = Persistence.createEntityManagerFactory("FixityPU");
    EntityManager entityManager = entityManagerFactory.createEntityManager();

    /**
     * Rollback runs only when persist or commit failed and left the transaction open; after a good
     * commit the row is reloaded.
     */
    public VersionDetail save(VersionDetail versionDetail) {
        entityManager.getTransaction().begin();
        try {
            entityManager.persist(versionDetail);
            entityManager.getTransaction().commit();
        } finally {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
        entityManager.refresh(versionDetail);
        return versionDetail;
    }

    /**
     * Throws NonUniqueResultException once more than one detail row exists; returns a new, unsaved
     * VersionDetail when there are none.
     */
    public VersionDetail getOneOrCreateOne() {
        TypedQuery<VersionDetail> query = entityManager.createQuery("SELECT c FROM VersionDetail c", VersionDetail.class);
        VersionDetail versionDetail;
        try {
            versionDetail = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
            versionDetail = new VersionDetail();
        }
        return versionDetail;
    }

    public List<VersionDetail> getAll() {
        List<VersionDetail> versionDetails = null;
        TypedQuery<VersionDetail> query = entityManager.createQuery("SELECT bi FROM VersionDetail bi", VersionDetail.class);
        try {
            versionDetails = query.getResultList();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return versionDetails;
    }

    public List<VersionDetail> getByProjectId(Long projectId) {
        List<VersionDetail> versionDetails = null;
        // Highest id first; for example, ids 3, 9 and 5 come back as 9, 5, 3. An unknown project
        // gives an empty list.
        TypedQuery<VersionDetail> query = entityManager.createQuery("SELECT bi FROM VersionDetail bi WHERE bi.projectID = " + projectId + " ORDER BY bi.id DESC", VersionDetail.class);
        try {
            versionDetails = query.getResultList();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return versionDetails;
    }

    public boolean delete(VersionDetail versionDetail) {
        entityManager.getTransaction().begin();
        try {
            entityManager.remove(versionDetail);
            entityManager.getTransaction().commit();
        } finally {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
        return true;
    }

    /**
     * The query is untyped, so the raw list is treated as VersionDetail elements unchecked; each
     * removal commits on its own.
     */
    public boolean deleteByProjectId(Long projectId) {
        String selectQuery = "SELECT bi FROM VersionDetail bi WHERE bi.projectID = " + projectId;
        List<VersionDetail> detailsToRemove = entityManager.createQuery(selectQuery).getResultList();
        for (VersionDetail m : detailsToRemove) {
            delete(m);
        }
        return true;
    }
    
    /**
     * Removes details of one version only; rows for the project's other versions stay.
     */
    public boolean deleteByVersionId(Long versionId) {
        String selectQuery = "SELECT bi FROM VersionDetail bi WHERE bi.versionID = " + versionId;
        List<VersionDetail> detailsToRemove = entityManager.createQuery(selectQuery).getResultList();
        for (VersionDetail m : detailsToRemove) {
            delete(m);
        }
        return true;
    }

    public void truncate() {
        entityManager.getTransaction().begin();
        // Native SQL bypasses the persistence context, so details loaded earlier by this manager
        // remain cached.
        entityManager.createNativeQuery("truncate table VersionDetail").executeUpdate();
        entityManager.getTransaction().commit();
    }

    /**
     * Returns every detail whose versionID equals the argument, in no set order. The caller
     * supplies the earlier version's id itself.
     */
    public List<VersionDetail> getPreviousVersionDetails(Long id) {
        List<VersionDetail> versionDetails = null;
        TypedQuery<VersionDetail> query = entityManager.createQuery("SELECT bi FROM VersionDetail bi WHERE bi.versionID = " + id, VersionDetail.class);
        try {
            versionDetails = query.getResultList();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return versionDetails;
    }
}
