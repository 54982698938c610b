package avp.fixity.repositories;

import avp.fixity.entities.VersionDetail;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

/**
 * Each instance opens its own factory and manager. Entities must be deleted through the same
 * instance that loaded them.
 */
public class  VersionDetailsRepo {

    EntityManagerFactory entityManagerFactory = Persistence.createEntityManagerFactory("FixityPU");
    EntityManager entityManager = entityManagerFactory.createEntityManager();

    public VersionDetail save(VersionDetail emailSettings) {
        entityManager.getTransaction().begin();
        try {
            entityManager.persist(emailSettings);
            entityManager.getTransaction().commit();
        } finally {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
        entityManager.refresh(emailSettings);
        return emailSettings;
    }

    public VersionDetail getOneOrCreateOne() {
        TypedQuery<VersionDetail> query = entityManager.createQuery("SELECT c FROM VersionDetail c", VersionDetail.class);
        VersionDetail emailSettings;
        try {
            emailSettings = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
            emailSettings = new VersionDetail();
        }
        return emailSettings;
    }

    public List<VersionDetail> getAll() {
        List<VersionDetail> projects = null;
        TypedQuery<VersionDetail> query = entityManager.createQuery("SELECT bi FROM VersionDetail bi", VersionDetail.class);
        try {
            projects = query.getResultList();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return projects;
    }

    /**
     * Results are ordered by id from highest to lowest; a project with no details gives an empty
     * list.
     */
    public List<VersionDetail> getByProjectId(Long projectId) {
        List<VersionDetail> projects = null;
        TypedQuery<VersionDetail> query = entityManager.createQuery("SELECT bi FROM VersionDetail bi WHERE bi.projectID = " + projectId + " ORDER BY bi.id DESC", VersionDetail.class);
        try {
            projects = query.getResultList();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return projects;
    }

    public boolean delete(VersionDetail project) {
        entityManager.getTransaction().begin();
        try {
            entityManager.remove(project);
            entityManager.getTransaction().commit();
        } finally {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
        return true;
    }

    /**
     * One transaction per row, so a failure midway leaves the earlier rows already removed.
     */
    public boolean deleteByProjectId(Long projectId) {
        String selectQuery = "SELECT bi FROM VersionDetail bi WHERE bi.projectID = " + projectId;
        List<VersionDetail> bagsToRemove = entityManager.createQuery(selectQuery).getResultList();
        for (VersionDetail m : bagsToRemove) {
            delete(m);
        }
        return true;
    }
    
    /**
     * Removes every detail row of one version, one transaction per row.
     */
    public boolean deleteByVersionId(Long versionId) {
        String selectQuery = "SELECT bi FROM VersionDetail bi WHERE bi.versionID = " + versionId;
        List<VersionDetail> bagsToRemove = entityManager.createQuery(selectQuery).getResultList();
        for (VersionDetail m : bagsToRemove) {
            delete(m);
        }
        return true;
    }

    public void truncate() {
        EntityManager em = entityManager;
        em.getTransaction().begin();
        Query q = em.createNativeQuery("truncate table VersionDetail");
        q.executeUpdate();
        em.getTransaction().commit();
    }

    /**
     * The argument is matched against versionID, not projectID; it returns all details of that one
     * version, or an empty list.
     */
    public List<VersionDetail> getPreviousVersionDetails(Long id) {
         List<VersionDetail> projects = null;
        TypedQuery<VersionDetail> query = entityManager.createQuery("SELECT bi FROM VersionDetail bi WHERE bi.versionID = " + id, VersionDetail.class);
        try {
            projects = query.getResultList();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return projects;
    }
}
